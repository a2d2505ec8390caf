package com.drabenex.gamescommon.newgame.findfriend;

import com.drabenex.gamescommon.user.adapter.UserSection;

import java.util.List;

/**
 * Turns a server result into the user sections of a friends list.
 */
public interface INewGameUserSectionConverter<V> {

    List<UserSection> convertSections(V result);
}
