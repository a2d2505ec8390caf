/*
 * Shows a dark popup with a title, an optional footer and, when the BODY argument is true, a grid
 * of autodaubed balls. Callers create it through a getNewFragment factory, which stores the title,
 * footer and body flag as arguments. They then hand over the ball list with setPopupBody before
 * the view is created. onCreateView reads the arguments, falls back to the list saved by
 * onSaveInstanceState after recreation, and gives the list to GridAdapter, which draws each ball
 * with the board model for the current bingo type.
 */
package com.drabenex.bingocrack.ui.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.model.board.BaseBingoBoardModel;
import com.drabenex.bingocrack.model.board.Bingo75Model;
import com.drabenex.bingocrack.model.board.Bingo90Model;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class AutofillPopupFragment extends BaseDialogFragment {

    public static final String TITLE = "title";
    public static final String GAMEPLAY_AUTODAUB_POPUP = "gameplay_autodaub_popup";
    public static final String FOOTER = "footer";
    public static final String BODY = "body";
    /**
     * Bundle key for the copy of the ball list, used when the fragment is recreated and
     * mAutodaubedBalls is null again.
     */
    private static final String AUTODAUBED_BALLS = "autodaubed_balls";

    @Bean
    BingoDataSource mBingoDataSource;

    /**
     * Ball numbers as strings; each entry must parse as an integer because getView passes it to
     * Integer.valueOf.
     */
    private List<String> mAutodaubedBalls;

    private class GridAdapter extends BaseAdapter {
        private BaseBingoBoardModel mBingoBoardModel;
        private List<String> mCalledBalls;

        @Override
        public int getCount() {
            return mCalledBalls.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public View getView(final int index, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Inflated with a null parent; on recycled views every field below is overwritten,
                // but the letter view is only touched for BINGO75.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.game_ball, null);
            }

            String number = mCalledBalls.get(index);

            ImageView img = (ImageView) view.findViewById(R.id.ball_image);
            img.setImageResource(mBingoBoardModel.getDrawableForNumber(Integer.valueOf(number), false));

            TextView numValue = (TextView) view.findViewById(R.id.ball_number);
            numValue.setText(number);

            // The cast is valid because the constructor creates a Bingo75Model under the same type
            // check.
            if (mBingoDataSource.getBingoModel().getBingoType().equals("BINGO75")) {
                String letter = "" + ((Bingo75Model) mBingoBoardModel).getLetterForNumber(new Integer(number));
                TextView letterValue = (TextView) view.findViewById(R.id.ball_letter);
                letterValue.setVisibility(View.VISIBLE);
                letterValue.setText(letter);
            }

            return view;
        }

        public GridAdapter(List<String> calledBalls) {
            mCalledBalls = calledBalls;
            if (mBingoDataSource.getBingoModel().getBingoType().equals("BINGO75")) {
                mBingoBoardModel = new Bingo75Model();
            } else {
                mBingoBoardModel = new Bingo90Model();
            }
        }
    }


    public static Fragment getNewFragment(String title) {
        Bundle b = new Bundle();
        b.putString(TITLE, title);
        Fragment ret = new AutofillPopupFragment_();
        ret.setArguments(b);
        return ret;
    }

    public static Fragment getNewFragment(String title, String footer, boolean body) {
        Bundle b = new Bundle();
        b.putString(TITLE, title);
        b.putString(FOOTER, footer);
        b.putBoolean(BODY, body);
        Fragment ret = new AutofillPopupFragment_();
        ret.setArguments(b);
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View popup = inflater.inflate(R.layout.custom_dark_popup, container, false);

        Bundle arguments = getArguments();

        TextView title = ( TextView ) popup.findViewById(R.id.custom_dark_popup_title);
        title.setText(arguments.getString(TITLE));

        TextView footer = ( TextView ) popup.findViewById(R.id.custom_dark_popup_footer);

        if (arguments.getString(FOOTER) != null) {
            footer.setVisibility(View.VISIBLE);
            footer.setText(arguments.getString(FOOTER));
        } else {
            title.setPadding(0, 0, 0, 0);
        }

        if (arguments.getBoolean(BODY)) {
            // The list given by setPopupBody wins; the saved copy is used only after recreation,
            // when the field is empty.
            if (mAutodaubedBalls == null && savedInstanceState != null) {
                mAutodaubedBalls = savedInstanceState.getStringArrayList(AUTODAUBED_BALLS);
            }
            GridAdapter grid = new GridAdapter(mAutodaubedBalls);
            final GridView gv = (GridView) popup.findViewById(R.id.custom_dark_popup_gridview);
            gv.setAdapter(grid);
            gv.setVisibility(View.VISIBLE);
        } else {
            // Without a grid the footer text turns red; it stays hidden unless a footer was
            // passed.
            footer.setTextColor(getResources().getColor(R.color.red_dark));
        }

        return popup;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAutodaubedBalls != null) {
            // Copied because putStringArrayList accepts only an ArrayList, whatever List
            // setPopupBody received.
            outState.putStringArrayList(AUTODAUBED_BALLS, new ArrayList<String>(mAutodaubedBalls));
        }
    }

    /**
     * Stores the list by reference; when BODY is true it must be called before the view is
     * created, since the adapter reads the list's size.
     */
    public void setPopupBody(List<String> autodaubedBalls) {
        mAutodaubedBalls = autodaubedBalls;
    }
}
