// Stand-in for StartApp's SDKAdPreferences with its Gender enum; carries nothing.
package com.startapp.android.publish;

public class SDKAdPreferences {
    public enum Gender { MALE }

    public SDKAdPreferences setAge(int age) { return this; }
    public SDKAdPreferences setGender(Gender gender) { return this; }
}
