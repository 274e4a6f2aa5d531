// Stand-in for Firebase Remote Config's info, which is not served here.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    public FirebaseRemoteConfigSettings getConfigSettings() {
        // Returns fresh default settings, not the ones in effect, unlike the real info.
        return new FirebaseRemoteConfigSettings();
    }
}
