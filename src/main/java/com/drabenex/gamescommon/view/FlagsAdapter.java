/*
 * Backs a list of language rows, each showing the language's name and flag and reporting clicks by
 * position to the OnItemFlagSelectListener given at construction. The list reference is held
 * directly, so it must not be null, and setFlagsList swaps it and asks the list view to redraw.
 */
package com.drabenex.gamescommon.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.language.LanguageResourceMapper;

import java.util.List;

public class FlagsAdapter extends BaseAdapter{

    private List<Language> mFlagsLanguages;
    private FlagsListLayout.OnItemFlagSelectListener mFlagsListener;

    public FlagsAdapter(List<Language> flags, FlagsListLayout.OnItemFlagSelectListener flagsListener){
        mFlagsLanguages = flags;
        mFlagsListener = flagsListener;
    }

    @Override
    public int getCount() {
        return mFlagsLanguages.size();
    }

    @Override
    public Object getItem(int i) {
        return mFlagsLanguages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change when the list is replaced.
        return i;
    }

    public void setFlagsList(List<Language> list){
        mFlagsLanguages = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Language language = (Language) getItem(position);
        final int pos = position;
        ViewGroup view;
        // Recycled rows are reused as they are, and every bind resets all of their content below.
        if (convertView == null) {
            view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.flags_list_item, parent, false);
        }
        else {
            view = (ViewGroup)convertView;
        }

        // A fresh listener is set on each bind so a recycled row reports its current position, not
        // the one it was first created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlagsListener.selectFlag(pos);
            }
        });

        LanguageResourceMapper languageResourceMapper = LanguageResourceMapper.getByCode(language);
        TextView text = (TextView)view.findViewById(R.id.flag_name);
        text.setText(languageResourceMapper.getNameResource());
        ImageView image = (ImageView)view.findViewById(R.id.flag_image);
        image.setImageDrawable(view.getResources().getDrawable(FlagUtils.getLanguageFlag(parent.getContext(), languageResourceMapper)));
        return view;
    }
}
