package com.drabenex.tools.widget.adapter;

import java.util.List;

/**
 * Turns a source (for example a list of games) into the sections of a sectioned list.
 */
public interface IListSectionConverter<S, T> {

    List<ListSection<T>> convertSections(S source);
}
