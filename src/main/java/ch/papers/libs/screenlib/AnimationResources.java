package ch.papers.libs.screenlib;

/**
 * Resource ids that the {@link AnimationLayout} loads depending on {@link Animation#mode},
 * such as the LED backgrounds.
 */
public final class AnimationResources {

        /**
         * a List of Ids for each drawable representing an LED background.
         */
        public static final class DrawableIds {
            /**
             * These are fixed numeric ids; they have to match the ids of the app that packages the
             * drawables, or getDrawable throws NotFoundException.
             */
            public static final int medium_led_background = 2130837692;
            public static final int led_solo_medium = 2130837688;

            public static final int small_led_background = 2130837724;
            public static final int led_solo_small = 2130837689;

        }
    }
