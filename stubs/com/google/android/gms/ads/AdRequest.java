// Stand-in for AdMob's AdRequest and its Builder; carries nothing.
package com.google.android.gms.ads;

import java.util.Date;

public final class AdRequest {
    public static final int GENDER_MALE = 1;

    public static class Builder {
        public Builder setGender(int gender) { return this; }
        public Builder setBirthday(Date birthday) { return this; }
        public AdRequest build() { return new AdRequest(); }
    }
}
