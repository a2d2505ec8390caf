package com.drabenex.gamescommon.datasource.dto;

import java.util.ArrayList;

/**
 * The achievements list; the server sends it as a JSON array.
 */
public class AchievementListDTO extends ArrayList<AchievementDTO> {

    private static final long serialVersionUID = 1L;
}
