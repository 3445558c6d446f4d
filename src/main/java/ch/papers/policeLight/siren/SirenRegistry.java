/*
 * Builds and holds one process-wide list of Siren entries. getInstance creates the single registry
 * lazily; getSirens returns an empty list until load runs, which adds extra sets chosen by the
 * app's package name, then the general set, then sorts everything by label. Only the first load
 * call fills the list, so later calls and other contexts change nothing.
 */
package ch.papers.policeLight.siren;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SirenRegistry {

    private static SirenRegistry instance;

    /**
     * getSirens returns this same list rather than a copy, so callers see it filled by load and
     * any change they make to it is shared.
     */
    private final List<Siren> sirens = new ArrayList<Siren>();
    /**
     * Stays true after the first load, which is what keeps later calls from adding every entry a
     * second time.
     */
    private boolean loaded = false;

    public static SirenRegistry getInstance() {
        if (instance == null) {
            instance = new SirenRegistry();
        }

        return instance;
    }

    public List<Siren> getSirens() {
        return sirens;
    }

    public void load(Context context) {
        if (!loaded) {
            // Substring checks on the package name: one containing "police" adds 11 police
            // entries, one containing "fire" adds 3 fire entries, so with the 21 general ones a
            // police build lists 32 sirens and a fire build 24.
            if (context.getPackageName().contains("police")) addPoliceSirens();
            if (context.getPackageName().contains("fire")) addFireSirens();
            addGeneralSirens();
            // Sorting after every add makes the add order irrelevant; the list ends alphabetical
            // by label through Siren.compareTo.
            Collections.sort(sirens);
        }
        loaded = true;
    }

    /**
     * Added for every package: 21 entries, 15 marked common and 6 not.
     */
    private void addGeneralSirens() {
        sirens.add(new Siren("item_sound_nypd_yelp", "American yelp", "item_sound_nypd_yelp.ogg", true));
        sirens.add(new Siren("item_sound_european_high_low", "European High-Low", "item_sound_european_high_low.ogg", true));
        sirens.add(new Siren("item_sound_nuclear_alarm", "Nuclear Alarm", "item_sound_nuclear_alarm.ogg", true));
        sirens.add(new Siren("item_sound_military_siren", "Military Siren", "item_sound_military_siren.ogg", true));
        sirens.add(new Siren("item_sound_air_horn", "Air Horn", "item_sound_air_horn.ogg", true));
        sirens.add(new Siren("item_sound_boat_horn", "Boat Horn", "item_sound_boat_horn.ogg", true));
        sirens.add(new Siren("item_sound_truck_horn", "Truck Horn", "item_sound_truck_horn.ogg", true));
        sirens.add(new Siren("item_sound_traffic_jam", "Traffic Jam", "item_sound_traffic_jam.ogg", true));
        sirens.add(new Siren("item_sound_cartoon", "Cartoon Siren", "item_sound_cartoon.ogg", true));
        sirens.add(new Siren("item_sound_ecg", "ECG", "item_sound_ecg.ogg", true));
        sirens.add(new Siren("item_sound_helicopter", "Helicopter", "item_sound_helicopter.ogg", true));

        // The six entries below are the general set's only ones not marked common.
        sirens.add(new Siren("item_sound_italy_ambulanza", "Italy ambulanza", "item_sound_italy_ambulanza.ogg", false));
        sirens.add(new Siren("item_sound_submarine_alarm", "Submarine alarm", "item_sound_submarine_alarm.ogg", false));
        sirens.add(new Siren("item_sound_beep", "Beep", "item_sound_beep.ogg", false));
        sirens.add(new Siren("item_sound_japanese_police", "Japanese Police", "item_sound_japanese_police.ogg", false));
        sirens.add(new Siren("item_sound_netherlands_police", "Nederlandse Politie", "item_sound_netherlands_police.ogg", false));
        sirens.add(new Siren("item_sound_polish_police", "Polska policja", "item_sound_polish_police.ogg", false));

        sirens.add(new Siren("item_sound_horn", "Horn", "item_sound_horn.ogg", true));

        sirens.add(new Siren("item_sound_swiss_firefighter_siren", "Swiss Firefighter", "item_sound_swiss_firefighter_siren.ogg", true));
        sirens.add(new Siren("item_sound_swiss_police_siren", "Swiss Police", "item_sound_swiss_police_siren.ogg", true));
        sirens.add(new Siren("item_sound_indian_police_siren", "Indian Police", "item_sound_indian_police_siren.ogg", true));
    }

    /**
     * Six of these are common; the French, Austrian, Carabinieri and both regional German entries
     * are not.
     */
    private void addPoliceSirens() {
        sirens.add(new Siren("item_sound_german_fire", "German fire", "item_sound_german_fire.ogg", true));
        sirens.add(new Siren("item_sound_french_police_siren", "Police Fran\u00e7aise", "item_sound_french_police_siren.ogg", false));
        sirens.add(new Siren("item_sound_austrian_police_siren", "\u00d6sterreichische Polizei", "item_sound_austrian_police_siren.ogg", false));
        sirens.add(new Siren("item_sound_carabinieri", "Carabinieri", "item_sound_carabinieri.ogg", false));
        sirens.add(new Siren("item_sound_german_police_land", "German Police Land", "item_sound_german_police_land.ogg", false));
        sirens.add(new Siren("item_sound_german_police_stadt", "German Police Stadt", "item_sound_german_police_stadt.ogg", false));
        sirens.add(new Siren("item_sound_german_police", "German police", "item_sound_german_police.ogg", true));
        sirens.add(new Siren("item_sound_american_buzzer", "American Buzzer", "item_sound_american_buzzer.ogg", true));
        sirens.add(new Siren("item_sound_nypd_wail", "American wail", "item_sound_nypd_wail.ogg", true));
        sirens.add(new Siren("item_sound_hiphop", "HipHop Police", "item_sound_hiphop.ogg", true));
        sirens.add(new Siren("item_sound_house", "House Police", "item_sound_house.ogg", true));
    }

    private void addFireSirens() {
        // Fire entries reuse ids and files that also appear in the police set, under fire-service
        // labels.
        sirens.add(new Siren("item_sound_german_fire", "Deutsche Feuerwehr", "item_sound_german_fire.ogg", true));
        sirens.add(new Siren("item_sound_austrian_police_siren", "\u00d6sterreichische Feuerw...", "item_sound_austrian_police_siren.ogg", false));
        sirens.add(new Siren("item_sound_nypd_wail", "American Firefighter", "item_sound_nypd_wail.ogg", true));
    }

}
