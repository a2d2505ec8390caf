/*
 * Shows the help menu as eight HelpItemView rows. onCreateView inflates the layout and looks up
 * each row, then loadInformation fills in the titles and descriptions, which needs those lookups
 * to be done first. Each row's click handler is bound by resource name and forwards to the
 * matching method of mCallbacks, which the host activity implements. Five of the handlers first
 * log an OpenLinkEvent with a type string.
 */
package com.drabenex.bingocrack.ui.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.priority2.OpenLinkEvent;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment
public class HelpFragment extends NavigationFragment<HelpFragment.Callbacks> {

    private HelpItemView mTutorial;
    private HelpItemView mRuleBook;
    private HelpItemView mHowToPlay;
    private HelpItemView mCustomerSupport;
    private HelpItemView mAccountInfo;
    private HelpItemView mOtherGames;
    private HelpItemView mTermsOfUse;
    private HelpItemView mPrivacyPolicy;
    /**
     * Used only by analyticsOpenLinkEvent to send the link events.
     */
    @Bean protected AnalyticsLogger mAnalyticsLogger;

    public static Fragment getNewFragment() {
        return new HelpFragment_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned and the fragment machinery attaches
        // it. The casts require each id to be a HelpItemView in help_fragment.
        View view = inflater.inflate(R.layout.help_fragment, container, false);
        mTutorial = (HelpItemView) view.findViewById(R.id.help_item_tutorial);
        mRuleBook = (HelpItemView) view.findViewById(R.id.help_item_rule_book);
        mHowToPlay = (HelpItemView) view.findViewById(R.id.help_item_how_to_play);
        mCustomerSupport = (HelpItemView) view.findViewById(R.id.help_item_customer_support);
        mAccountInfo = (HelpItemView) view.findViewById(R.id.help_item_account_info);
        mOtherGames = (HelpItemView) view.findViewById(R.id.help_item_other_games);
        mTermsOfUse = (HelpItemView) view.findViewById(R.id.help_item_terms_of_use);
        mPrivacyPolicy = (HelpItemView) view.findViewById(R.id.help_item_privacy_policy);
        return view;
    }

    /**
     * AndroidAnnotations runs this once the views are in place, after onCreateView has set the
     * fields. If an id is missing from the layout, its field is null and this throws.
     */
    @AfterViews
    void loadInformation() {
        mTutorial.setTitle(getString(R.string.tutorial));
        mTutorial.setDescription(getString(R.string.tutorial_description));
        mRuleBook.setTitle(getString(R.string.rule_book));
        mRuleBook.setDescription(getString(R.string.subtitle_help_1));
        mHowToPlay.setTitle(getString(R.string.learn_how_to_play));
        mHowToPlay.setDescription(getString(R.string.subtitle_help_0));
        mCustomerSupport.setTitle(getString(R.string.customer_support));
        // This description comes from the lite R class, while the title above comes from the
        // shared one.
        mCustomerSupport.setDescription(getString(com.drabenex.bingocrack.lite.R.string.send_feedback));
        mAccountInfo.setTitle(getString(R.string.account_info));
        mAccountInfo.setDescription(getString(R.string.subtitle_help_2));
        mOtherGames.setTitle(getString(com.drabenex.bingocrack.lite.R.string.other_games));
        mOtherGames.setDescription(getString(R.string.subtitle_help_3));
        mTermsOfUse.setTitle(getString(com.drabenex.bingocrack.lite.R.string.terms_of_use));
        mTermsOfUse.setDescription(getString(R.string.subtitle_help_4));
        mPrivacyPolicy.setTitle(getString(R.string.privacy_policy));
        mPrivacyPolicy.setDescription(getString(R.string.subtitle_help_5));
    }

    @Click(resName = "help_item_tutorial")
    public void toTutorial() {
        // Each tracked tap logs its analytics event before forwarding, so the event is recorded
        // even if the host then leaves the screen.
        analyticsOpenLinkEvent("tutorial");
        mCallbacks.toTutorial();
    }

    @Click(resName = "help_item_rule_book")
    public void toRulesBook() {
        analyticsOpenLinkEvent("rules");
        mCallbacks.toRulesBook();
    }

    @Click(resName = "help_item_how_to_play")
    public void toHowToPlay() {
        // Uses the same "tutorial" type string as toTutorial.
        analyticsOpenLinkEvent("tutorial");
        mCallbacks.toHowToPlay();
    }

    @Click(resName = "help_item_customer_support")
    public void toCustomerSupport() {
        analyticsOpenLinkEvent("support");
        mCallbacks.toCustomerSupport();
    }

    @Click(resName = "help_item_account_info")
    public void toAccountInfo() {
        analyticsOpenLinkEvent("account");
        mCallbacks.toAccountInfo();
    }

    @Click(resName = "help_item_other_games")
    public void toOtherGames() {
        // The last three entries forward without logging an OpenLinkEvent.
        mCallbacks.toOtherGames();
    }

    @Click(resName = "help_item_terms_of_use")
    public void toTermsOfUse() {
        mCallbacks.toTermsOfUse();
    }

    @Click(resName = "help_item_privacy_policy")
    public void toPrivacyPolicy() {
        mCallbacks.toPrivacyPolicy();
    }

    /**
     * A no-op implementation: every method does nothing.
     */
    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void toTutorial() {/*Dummy*/}

            @Override
            public void toRulesBook() {/*Dummy*/}

            @Override
            public void toHowToPlay() {/*Dummy*/}

            @Override
            public void toCustomerSupport() {/*Dummy*/}

            @Override
            public void toAccountInfo() {/*Dummy*/}

            @Override
            public void toOtherGames() {/*Dummy*/}

            @Override
            public void toTermsOfUse() {/*Dummy*/}

            @Override
            public void toPrivacyPolicy() {/*Dummy*/}
        };
    }

    /**
     * A new event object is built for each tap and holds just the type string, for example
     * "support".
     */
    private void analyticsOpenLinkEvent(String type) {
        OpenLinkEvent openLink = new OpenLinkEvent();
        openLink.setType(type);
        mAnalyticsLogger.tagEvent(openLink);
    }

    /**
     * The actions the host must provide, one per menu row. HelpActivity implements all eight.
     */
    public interface Callbacks {
        void toTutorial();
        void toRulesBook();
        void toHowToPlay();
        void toCustomerSupport();
        void toAccountInfo();
        void toOtherGames();
        void toTermsOfUse();
        void toPrivacyPolicy();
    }
}
