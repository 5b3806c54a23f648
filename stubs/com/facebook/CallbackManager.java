package com.facebook;

import android.content.Intent;

// SHELL (issue 3)
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() { return null; }
    }
}
