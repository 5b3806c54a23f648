package com.pritalio.tc.google;

import android.app.Activity;

// SHELL (issue 4)
public class EfunWebClient extends Activity {
}
