/*
 * Subclass of ReportFragment that wires it up with AndroidAnnotations. It reads the abuser id from
 * the fragment arguments, gets the data source, credentials and preference instances, inflates
 * report_fragment, binds the view fields, attaches click listeners and then calls init. onCreate
 * registers this fragment on its own OnViewChangedNotifier and injects the arguments and beans
 * before the base onCreate. onViewCreated then fires the notifier, so onViewChanged runs only once
 * the view exists. FragmentBuilder_ puts the id into the arguments Bundle under the mAbuserId key,
 * which is how getNewFragment passes it.
 */
package com.drabenex.gamescommon.profile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportFragment_
    extends ReportFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the abuser id; the builder and the argument injection use the same literal.
     */
    public static final String M_ABUSER_ID_ARG = "mAbuserId";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that the registration inside init_
        // goes to it, and restores the previous notifier after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView, so onViewChanged would
        // leave the fields null at those times.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class takes precedence; the layout is inflated only when the
        // base class returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.report_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes later lookups return null instead of views from the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each bean is obtained with the host activity as its context.
        mDataSource = CommonDataSource_.getInstance_(getActivity());
        mCredentialsManager = CredentialsManager_.getInstance_(getActivity());
        mPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txtReportItemOther = ((CustomFontTextView) hasViews.findViewById(R.id.txtReportItemOther));
        reportTickPicture = ((ImageView) hasViews.findViewById(R.id.reportTickPicture));
        reportTickChat = ((ImageView) hasViews.findViewById(R.id.reportTickChat));
        txtReportItemPicture = ((CustomFontTextView) hasViews.findViewById(R.id.txtReportItemPicture));
        txtReportItemChat = ((CustomFontTextView) hasViews.findViewById(R.id.txtReportItemChat));
        reportItemChat = ((RelativeLayout) hasViews.findViewById(R.id.reportItemChat));
        reportTickCheat = ((ImageView) hasViews.findViewById(R.id.reportTickCheat));
        btnSendReport = ((CustomFontTextView) hasViews.findViewById(R.id.btnSendReport));
        reportItemOther = ((RelativeLayout) hasViews.findViewById(R.id.reportItemOther));
        inputComment = ((EditText) hasViews.findViewById(R.id.inputComment));
        txtReportItemCheat = ((CustomFontTextView) hasViews.findViewById(R.id.txtReportItemCheat));
        reportItemCheat = ((RelativeLayout) hasViews.findViewById(R.id.reportItemCheat));
        reportItemPicture = ((RelativeLayout) hasViews.findViewById(R.id.reportItemPicture));
        reportTickOther = ((ImageView) hasViews.findViewById(R.id.reportTickOther));
        // Each listener is attached only when its view exists in the layout, and it forwards to
        // the matching click method of ReportFragment.
        if (btnSendReport != null) {
            btnSendReport.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnSendReport();
                }

            });
        }
        if (reportItemCheat!= null) {
            reportItemCheat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    reportItemCheat();
                }

            });
        }
        if (reportItemChat!= null) {
            reportItemChat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    reportItemChat();
                }

            });
        }
        if (reportItemPicture!= null) {
            reportItemPicture.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    reportItemPicture();
                }

            });
        }
        if (reportItemOther!= null) {
            reportItemOther.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    reportItemOther();
                }

            });
        }
        // init runs last, after every field is bound, because selectOption touches all four rows.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, mAbuserId keeps its default of 0.
            if (args_.containsKey("mAbuserId")) {
                mAbuserId = args_.getLong("mAbuserId");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ReportFragment_.FragmentBuilder_, ReportFragment>
    {


        @Override
        public ReportFragment build() {
            ReportFragment_ fragment_ = new ReportFragment_();
            // args is the builder's bundle, filled by mAbuserId(long); a fragment built without
            // that call carries no id.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ReportFragment_.FragmentBuilder_ mAbuserId(long mAbuserId) {
            args.putLong("mAbuserId", mAbuserId);
            return this;
        }

    }

}
