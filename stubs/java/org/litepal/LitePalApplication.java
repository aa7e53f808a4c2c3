package org.litepal;

// Replacement of LitePal's LitePalApplication (an ORM no registry serves): a plain Application.

import android.app.Application;

public class LitePalApplication extends Application {
}
