package com.bravavik.android.zh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class g {
    public static final g b = new g();

    /** Today's date, as yyyy-MM-dd. */
    public String d() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
