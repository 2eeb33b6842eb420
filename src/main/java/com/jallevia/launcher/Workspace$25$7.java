package com.jallevia.launcher;

import com.google.gson.reflect.TypeToken;
import com.jallevia.launcher.hideapps.App;

import java.util.ArrayList;

/**
 * A Gson type token for ArrayList<App>, so the element type survives erasure.
 */
class Workspace$25$7 extends TypeToken<ArrayList<App>> {
    Workspace$25$7(Workspace$25 outer) {
    }
}
