/*
 * Buckets the games in a TreeMap keyed on getSectionType, then wraps each bucket in a ListSection
 * that carries the same type. A null or empty list gives an empty section list.
 */
package com.drabenex.gamescommon.dashboard.impl.converter;

import com.drabenex.tools.widget.adapter.IListSectionConverter;
import com.drabenex.tools.widget.adapter.ListItem;
import com.drabenex.tools.widget.adapter.ListSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Groups games by their section type, in increasing type order; types without games get no
 * section. Games keep their order within a section.
 */
public class GameSectionConverter<T extends IGameSectionConvertable> implements IListSectionConverter<List<T>, T> {

    @Override
    public List<ListSection<T>> convertSections(List<T> games) {
        // A TreeMap keeps the keys sorted, so games with types 3, 0, 3 give section 0 holding the
        // second game, then section 3 holding the first and third.
        Map<Integer, List<ListItem<T>>> itemsByType = new TreeMap<Integer, List<ListItem<T>>>();
        if (games != null) {
            for (T game : games) {
                int type = game.getSectionType();
                List<ListItem<T>> items = itemsByType.get(type);
                if (items == null) {
                    items = new ArrayList<ListItem<T>>();
                    itemsByType.put(type, items);
                }
                // Each item also carries its section type, the same key as its section.
                items.add(new ListItem<T>(game, type));
            }
        }
        List<ListSection<T>> sections = new ArrayList<ListSection<T>>();
        for (Map.Entry<Integer, List<ListItem<T>>> entry : itemsByType.entrySet()) {
            sections.add(new ListSection<T>(entry.getValue(), entry.getKey()));
        }
        return sections;
    }
}
