/*
 * Lets the user pick a province, city and district and then shows a paged list of charging
 * stations for that area, with two switchable tab panels and four checkboxes beside it. On first
 * visibility the views are bound, the LiveData observers are registered and provinces are
 * requested. Each area list either opens a wheel dialog or, while directSelect is true, takes its
 * first entry, and each choice requests the next level down, ending in a station request. Station
 * results fill the adapter page by page through pageCounter, and load-more asks for the next page
 * with the same province, city, district and level fields.
 */
package com.zm.sport_zy.fragment

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lp.xm.R
import com.bravavik.android.adapter.AreaWheelAdapter
import com.bravavik.android.listener.OnItemSelectedListener
import com.bravavik.android.loadmore.CustomLoadMoreView
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.sport_zy.adapter.XlybHomeAdapter
import com.zm.sport_zy.bean.XlybAreaEntity
import com.zm.sport_zy.bean.XlybChargeStationEntity
import com.zm.sport_zy.contrarywind.view.WheelView
import com.zm.sport_zy.modle.XlybViewModel
import configs.Constants

/**
 * @Description: 充电坐标
 */
@Route(path = "/hw_run/yj_address")
class YjAddressFragment : BaseFragment() {

    companion object {
        fun newInstance():YjAddressFragment {
            return YjAddressFragment()
        }
    }

    private var provinceView: AppCompatTextView? = null

    private var cityView: AppCompatTextView? = null

    private var districtView: AppCompatTextView? = null

    private var firstTab: TextView? = null

    private var secondTab: TextView? = null

    private var firstTabLayout: LinearLayout? = null

    private var secondTabLayout: ConstraintLayout? = null

    private var checkBox1: CheckBox? = null

    private var checkBox2: CheckBox? = null

    private var checkBox3: CheckBox? = null

    private var checkBox4: CheckBox? = null


    /**
     * Holds the page number that the next station request will send; it starts at 1, and
     * isFirstPage tells the station observer whether to replace or append.
     */
    class PageCounter {
        var page = 1

        val isFirstPage: Boolean
            get() = page == 1

        fun increment() {
            page++
        }

        fun reset() {
            page = 1
        }
    }

    private val pageCounter = PageCounter()

    /**
     * The ViewModel is created lazily and scoped to this fragment, so every observer and request
     * below share one instance.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(XlybViewModel::class.java) }

    private val adapter: XlybHomeAdapter by lazy { XlybHomeAdapter() }

    private fun observeViewModel() {
        // A new province clears the city and district, both the fields and their views, so an old
        // lower level is never sent with the new province; then the cities for the chosen province
        // are requested.
        viewModel.provinceData().observe(this, Observer {
            showAreaDialog(it, onSelected = { selected ->
                province = selected
                provinceView?.text = province
                city = ""
                cityView?.text = city
                district = ""
                districtView?.text = district
                viewModel.requestCities(province)
            })
        })
        viewModel.cityData().observe(this, Observer {
            showAreaDialog(it, onSelected = { selected ->
                city = selected
                cityView?.text = city
                district = ""
                districtView?.text = district
                viewModel.requestDistricts(city)
            })
        })
        // Any district result starts a new station query, so the counter goes back to 1 and the
        // next station result replaces the list instead of appending.
        viewModel.districtData().observe(this, Observer {
            pageCounter.reset()
            if (it.isNullOrEmpty()) {
                // No districts means stations are requested with the current district value, which
                // the city handler has just set to empty.
                viewModel.requestStations(province, city, district, level, pageCounter.page)
            } else {
                showAreaDialog(it, onSelected = { selected ->
                    district = selected
                    districtView?.text = selected
                    viewModel.requestStations(province, city, district, level, pageCounter.page)
                })
            }
        })
        viewModel.stationData().observe(this, Observer {
            // Page 1 replaces the adapter data and later pages append. The counter is also the page
            // sent with the next query.
            if (pageCounter.isFirstPage) {
                adapter.setNewData(it as MutableList<XlybChargeStationEntity>)
            } else {
                adapter.addData(it)
            }
            // A result with fewer than 10 items is taken as the last page: 7 items end load-more,
            // while exactly 10 keep it active for another page.
            if (it.size < 10) {
                adapter.loadMoreModule?.loadMoreEnd(false)
            } else {
                adapter.loadMoreModule?.loadMoreComplete()
            }
            // Runs after every result, so once page 1 arrives the counter is 2 and the next
            // load-more request asks for page 2.
            pageCounter.increment()
        })
    }

    private fun requestInitialData() {
        viewModel.requestProvinces()
    }

    private fun setupLoadMore() {
        adapter.loadMoreModule?.setOnLoadMoreListener {
            // Asks for the next page of the current area. The observer on stationData() decides
            // whether the result is added or replaces the list.
            viewModel.requestStations(province, city, district, level, pageCounter.page)
        }
        adapter.loadMoreModule?.isEnableLoadMore = true
        adapter.loadMoreModule?.isAutoLoadMore = true
        adapter.loadMoreModule?.loadMoreView = CustomLoadMoreView()
        // Lets load-more fire even when the first page does not fill the screen.
        adapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true
    }

    // 为 true 时直接采用第一个地区，不弹出选择框
    private var directSelect = true

    private var province = ""

    private var city = ""

    private var district = ""

    /**
     * Never changed in this file, so every station request sends level 1.
     */
    private var level = 1

    private fun bindViews(view: View) {

        view.findViewById<AppCompatImageView>(com.zm.sport_zy.R.id.iv_back).setOnClickListener {
            router.back()
        }

        provinceView = view.findViewById(R.id.tv_pick1)
        provinceView?.setOnClickListener {
            // Turning directSelect off makes the next area list open a dialog instead of taking
            // its first entry.
            directSelect = false
            viewModel.requestProvinces()
        }

        cityView = view.findViewById(R.id.tv_pick2)
        cityView?.setOnClickListener {
            directSelect = false
            // Reads the displayed province text, which the province handler keeps equal to the
            // province field.
            viewModel.requestCities(provinceView?.text.toString())
        }

        districtView = view.findViewById(R.id.tv_pick3)
        districtView?.setOnClickListener {
            directSelect = false
            viewModel.requestDistricts(cityView?.text.toString())
        }


        val recyclerView: RecyclerView = view.findViewById(R.id.rv_home)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(
            context
        )
        recyclerView.adapter = adapter
        adapter.addChildClickViewIds(R.id.tv_copy)
        setupLoadMore()
        // Copy puts the station address on the clipboard, or the station name when the address is
        // null or empty, with Constants.PACKAGE_NAME as the clip label, then shows a toast.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_copy -> {
                    val clipboardManager =
                        BaseActivity.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    if (adapter.data[position].cdz_addr.isNullOrEmpty()) {
                        val clipData = ClipData.newPlainText(
                            Constants.PACKAGE_NAME,
                            adapter.data[position].cdz_name
                        )
                        clipboardManager.setPrimaryClip(clipData)
                    } else {
                        val clipData = ClipData.newPlainText(
                            Constants.PACKAGE_NAME,
                            adapter.data[position].cdz_addr
                        )
                        clipboardManager.setPrimaryClip(clipData)
                    }

                    toast("复制成功")
                }
            }
        }

        firstTab = view.findViewById(R.id.xc1)
        secondTab = view.findViewById(R.id.xc2)
        checkBox1 = view.findViewById(R.id.cb1)
        checkBox2 = view.findViewById(R.id.cb2)
        checkBox3 = view.findViewById(R.id.cb3)
        checkBox4 = view.findViewById(R.id.cb4)
        firstTabLayout = view.findViewById(R.id.layout1)
        secondTabLayout = view.findViewById(R.id.layout2)
        // 默认显示第一个 Tab
        var currentTab = 1
        // currentTab is a local captured by both tab click lambdas; clicking the tab that is
        // already active does nothing.
        switchTab(1)
        firstTab?.setOnClickListener {
            if (currentTab == 2) {
                currentTab = 1
                switchTab(1)
            }
        }
        secondTab?.setOnClickListener {
            if (currentTab == 1) {
                currentTab = 2
                switchTab(2)
            }
        }


        // The dialog opens only when the box just checked makes all four boxes checked; for
        // example, with 2, 3 and 4 checked, checking 1 opens it. Unchecking never opens it.
        checkBox1?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (checkBox2?.isChecked!! && checkBox3?.isChecked!! && checkBox4?.isChecked!!) {
                    showDialog()
                }
            }
        }
        checkBox2?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (checkBox1?.isChecked!! && checkBox3?.isChecked!! && checkBox4?.isChecked!!) {
                    showDialog()
                }
            }
        }
        checkBox3?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (checkBox2?.isChecked!! && checkBox1?.isChecked!! && checkBox4?.isChecked!!) {
                    showDialog()
                }
            }
        }


        checkBox4?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (checkBox2?.isChecked!! && checkBox3?.isChecked!! && checkBox1?.isChecked!!) {
                    showDialog()
                }
            }
        }
    }

    // Tab 切换逻辑
    private fun switchTab(index: Int) {
        // Index 1 shows the first panel and any other value shows the second, swapping background
        // and text colour between the two tabs.
        if (index == 1) {
            firstTabLayout?.visibility = View.VISIBLE
            secondTabLayout?.visibility = View.GONE
            firstTab?.setBackgroundResource(R.drawable.shape_xc_checked)
            secondTab?.setBackgroundResource(R.drawable.shape_xc_unchecked)
            firstTab?.setTextColor(Color.parseColor("#FFFFFF"))
            secondTab?.setTextColor(Color.parseColor("#F54354"))
        } else {
            secondTabLayout?.visibility = View.VISIBLE
            firstTabLayout?.visibility = View.GONE
            secondTab?.setBackgroundResource(R.drawable.shape_xc_checked)
            firstTab?.setBackgroundResource(R.drawable.shape_xc_unchecked)
            secondTab?.setTextColor(Color.parseColor("#FFFFFF"))
            firstTab?.setTextColor(Color.parseColor("#F54354"))
        }
    }

    // 地区选择对话框
    private var selectedArea = ""
    /**
     * Either applies a choice at once or lets the user pick one in a bottom wheel dialog, and
     * passes the chosen name to onSelected.
     */
    private fun showAreaDialog(
        areas: List<XlybAreaEntity>,
        onSelected: (selected: String) -> Unit = { }
    ) {
        // areas must not be empty, because entry 0 is read first; the district observer checks for
        // empty before calling, but the province and city observers pass their lists as they are.
        selectedArea = areas[0].name
        // directSelect starts true, so the first load cascades from the first province through its
        // first city and first district to station page 1 without any dialog.
        if (directSelect) {
            onSelected(selectedArea)
            return
        }
        // 自定义弹窗
        val dialog = Dialog(context, com.zm.sport_zy.R.style.DialogBottomStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.xlyb_dialog_area, null)
        dialog.setContentView(view)

        // 设置弹窗属性
        val window = dialog.window!!
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params

        // 设置取消按钮点击事件
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }

        //设置确定按钮点击事件
        view.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // Setting directSelect back to true before calling onSelected makes the lower levels
            // requested by onSelected take their first entries. For example, confirming a province
            // automatically picks the first city and first district and then loads stations.
            directSelect = true
            onSelected(selectedArea)
            dialog.dismiss()
        }

        // 初始化 WheelView
        val wheelView = view.findViewById<WheelView>(R.id.wheelview)
        wheelView.setCyclic(false)
        wheelView.setAdapter(AreaWheelAdapter(areas))
        wheelView.setIsOptions(true)
        // selectedArea already holds entry 0, so confirming without scrolling picks the first
        // area; scrolling replaces it with the name at the wheel index.
        wheelView.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                selectedArea = areas[index].name
            }
        })
        wheelView.setCurrentItem(0)
        // 显示 Dialog
        dialog.show()
    }

    /**
     * Opens a plain dialog that an outside touch cannot close, but the back key or the close image
     * can.
     */
    private fun showDialog() {
        // 自定义弹窗
        val dialog = Dialog(requireActivity(), com.zm.sport_zy.R.style.DialogCommon)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        val view =
            View.inflate(context, R.layout.xc_end, null)
        dialog.setContentView(view)
        view.findViewById<ImageView>(R.id.close)
            .setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.yj_fragment_address, container, false)


    /**
     * The binding, observers and first request run here once, in that order, so the observers are
     * registered before the province request is made.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // If the view is null, binding is skipped, but the observers and the province request
        // still run.
        view?.let { bindViews(it) }
        observeViewModel()
        requestInitialData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
