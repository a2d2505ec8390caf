package com.drabenex.gamescommon.language;

/**
 * The game languages; EN_UK and PT_BR are the country variants of EN and PT.
 */
public enum Language {
    EN, EN_UK, PT, PT_BR;

    /**
     * The language with this code, in any case ("en", "PT_BR"); EN for a code that is not a game
     * language.
     */
    public static Language get(String code) {
        for (Language language : values()) {
            if (language.name().equalsIgnoreCase(code)) {
                return language;
            }
        }
        return EN;
    }
}
