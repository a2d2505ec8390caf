/*
 * Defines a named, non-generic ArrayList subtype that holds BannerItemDTO elements and adds no
 * behavior.
 */
package com.drabenex.gamescommon.datasource.client.java.util;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

import java.util.ArrayList;

public class List_BannerItemDTO extends ArrayList<BannerItemDTO>{
}
