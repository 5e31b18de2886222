/*
 * Declares the twelve zodiac signs as an enum in which each constant carries the capitalised name
 * shown to users.
 */
package leo.daily.horoscopes;

public interface Const {

    /**
     * The twelve signs in the app's index order, 0 aries to 11 pisces.
     */
    enum Horoscope {
        ARIES("Aries"),
        TAURUS("Taurus"),
        GEMINI("Gemini"),
        CANCER("Cancer"),
        LEO("Leo"),
        VIRGO("Virgo"),
        LIBRA("Libra"),
        SCORPIO("Scorpio"),
        SAGITTARIUS("Sagittarius"),
        CAPRICORN("Capricorn"),
        AQUARIUS("Aquarius"),
        PISCES("Pisces");

        private final String displayName;

        /**
         * Runs once for each constant as the enum loads, and the final field keeps the name fixed
         * after that.
         */
        Horoscope(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
