package com.zm.common

import androidx.fragment.app.Fragment

class Router(private val fragment: Fragment) {

    /** Shows the screen of the path over the current one, on the back stack; a path with no screen changes nothing. */
    fun push(path: String) {
        val screen = routes[path] ?: return
        fragment.parentFragmentManager.beginTransaction()
            .hide(fragment)
            .add(fragment.id, screen.newInstance())
            .addToBackStack(path)
            .commit()
    }

    fun back() {
        fragment.parentFragmentManager.popBackStack()
    }

    companion object {
        /** The screens by their @Route path, written where the app starts. */
        val routes = HashMap<String, Class<out Fragment>>()
    }
}
