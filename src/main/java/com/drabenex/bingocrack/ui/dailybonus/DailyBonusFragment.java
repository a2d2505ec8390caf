/*
 * Fills the base daily bonus screen's hooks with this game's images, symbol codes and reward
 * wording, and keeps the cached dashboard's coin and ticket counts in step with jackpot spins.
 * validateSpin compares the cached coins with the jackpot price and opens a buy-coins dialog when
 * the player is short. updateResourcesForJackpotCost deducts the price, onJackpotRequestFailed
 * adds it back, and updateResourcesForReward adds the won coins and tickets with a counting
 * animation. Accepting the dialog reaches onAccept, which forwards to the host's onGoToShop. Every
 * one of these reads getLoungesCache(), so onCreate closes the screen when that cache is null.
 */
package com.drabenex.bingocrack.ui.dailybonus;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.dto.DashboardDTO;
import com.drabenex.bingocrack.ui.animations.CounterAnimation;
import com.drabenex.dailybonus.dto.JackpotDTO;
import com.drabenex.dailybonus.ui.BaseDailyBonusFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class DailyBonusFragment extends BaseDailyBonusFragment<DailyBonusFragment.Callbacks> implements AcceptDialogFragment.IDialogOnAcceptListener {

    /**
     * Slots in a rewards array: index 0 holds coins and index 1 holds tickets.
     */
    private static final int COINS_INDEX = 0;
    private static final int TICKETS_INDEX = 1;
    /**
     * Parallel arrays: the image at index i is the one for the code at the same index.
     */
    private static final int[] JACKPOT_IMAGES = new int[] {R.drawable.buho, R.drawable.rayo, R.drawable.bola_large, R.drawable.moneda};
    private static final String[] JACKPOT_CODES = new String[] {"OWL", "RAY", "BALL", "COIN"};

    public interface Callbacks {

        void onGoToShop(String reason);

    }

    /**
     * The source of the dashboard cache whose coin and ticket counts this fragment reads and
     * changes in place.
     */
    @Bean
    BingoDataSource mBingoDataSource;

    public static Fragment getNewFragment(Bundle dailyBonusBundle) {
        // The generated subclass is created so the annotated bean is injected, and the bundle
        // becomes the fragment's arguments.
        Fragment fragment = new DailyBonusFragment_();
        fragment.setArguments(dailyBonusBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without cached dashboard data there are no coins to show or charge, so the host activity
        // closes. The fragment still goes on to build its view, which is why onViewCreated checks
        // the cache again.
        if (mBingoDataSource.getLoungesCache() == null) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if(mBingoDataSource.getLoungesCache() != null) {
            // On this screen the counters are display-only: the buttons stop taking clicks and the
            // "more" markers are hidden.
            view.findViewById(R.id.tickets_button).setClickable(false);
            view.findViewById(R.id.more_tickets).setVisibility(View.INVISIBLE);
            ((TextView)view.findViewById(R.id.tickets_textview)).setText(String.valueOf(mBingoDataSource.getLoungesCache().getTickets()));

            view.findViewById(R.id.coins_button).setClickable(false);
            view.findViewById(R.id.more_coins).setVisibility(View.INVISIBLE);
            ((TextView)view.findViewById(R.id.coins_textview)).setText(String.valueOf(mBingoDataSource.getLoungesCache().getCoins()));

            ((TextView)view.findViewById(R.id.spin_pay_text_coins)).setText(String.valueOf(mDailyBonusDTO.getJackpot().getPrice()));

            // After a 5000 ms delay, header_info fades in and jackpot_title fades out, each over
            // 700 ms. setFillAfter keeps the final alpha, so one view stays shown and the other
            // stays hidden.
            Animation inAnimation = new AlphaAnimation(0, 1);
            inAnimation.setFillAfter(true);
            inAnimation.setDuration(700);
            inAnimation.setStartOffset(5000);

            Animation outAnimation = new AlphaAnimation(1, 0);
            outAnimation.setFillAfter(true);
            outAnimation.setDuration(700);
            outAnimation.setStartOffset(5000);

            view.findViewById(R.id.header_info).startAnimation(inAnimation);
            view.findViewById(com.drabenex.bingocrack.lite.R.id.jackpot_title).startAnimation(outAnimation);
        }
    }

    @Override
    protected int getJackpotImageResource() {
        return R.drawable.day_jackpot;
    }

    @Override
    protected int getTildeImageResource() {
        return R.drawable.tilde_daily_bonus;
    }

    @Override
    protected int getRewardImageResource(Integer[] rewards, int selectedDay) {
        return getTicketReward(selectedDay);
    }

    private int getTicketReward(int selectedDay) {
        // Days 1 to 4 each have their own ticket image. Any other day falls through and returns 0.
        int res=0;
        switch (selectedDay) {
            case 1 : res = R.drawable.day_tickets_1;break;
            case 2 : res = R.drawable.day_tickets_2;break;
            case 3 : res = R.drawable.day_tickets_3;break;
            case 4 : res = R.drawable.day_tickets_4;break;
        }
        return res;
    }

    @Override
    protected String getRewardString(Integer[] rewards) {
        String response;
        Resources resources = getResources();
        // The value in the chosen slot is both the plural quantity and the printed number. For
        // example, position 1 with rewards[1] = 5 gives the ticket plural for 5.
        int position = getRewardIndex(rewards);
        int currency = rewards[position];

        switch (position) {
            case COINS_INDEX:
                response = resources.getQuantityString(R.plurals.amount_coins, currency, currency);
                break;
            case TICKETS_INDEX:
                response = resources.getQuantityString(R.plurals.amount_ticket, currency, currency);
                break;
            // Any index other than tickets uses the coin wording.
            default:
                response = resources.getQuantityString(R.plurals.amount_coins, currency, currency);
                break;
        }

        return response;
    }

    @Override
    protected int[] getJackpotImageResources() {
        return JACKPOT_IMAGES;
    }

    @Override
    protected String[] getJackpotItemCodes() {
        return JACKPOT_CODES;
    }

    @Override
    protected void helpButtonClicked() {
        // The help fragment is added into this fragment's own container id and put on the back
        // stack as "help", so Back removes it and returns to the bonus screen.
        getFragmentManager().beginTransaction().add(getId(),
                DailyBonusHelpFragment.newFragment(mDailyBonusDTO.getJackpot().toBundle())).addToBackStack("help").commit();
    }

    @Override
    protected boolean validateSpin(JackpotDTO newJackpotDTO) {
        boolean res = true;

        int userCoins = mBingoDataSource.getLoungesCache().getCoins();

        // Only a real shortfall blocks the spin. Coins equal to the price pass; for example, 50
        // coins against a price of 50 is allowed.
        if (userCoins < newJackpotDTO.getPrice()) {
            DialogFragment dialog = AcceptCancelDialogFragment.newFragment(getString(R.string.buy_more_coins),
                    getString(R.string.not_enough_coins),
                    getString(R.string.buy),
                   getString(com.drabenex.bingocrack.lite.R.string.cancel));
            // Targeting this fragment is what routes the dialog's accept to onAccept below.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), "coins_dialog");
            res = false;
        }

        return res;
    }

    @Override
    protected void updateResourcesForJackpotCost(JackpotDTO jackpotDTO) {
        DashboardDTO dashboardDTO = mBingoDataSource.getLoungesCache();
        // The price is deducted right away from the shared cache. For example, 100 coins with a
        // price of 20 leaves 80.
        int coins = dashboardDTO.getCoins() - jackpotDTO.getPrice();

        dashboardDTO.setCoins(coins);
        ((TextView)getView().findViewById(R.id.coins_textview)).setText(String.valueOf(dashboardDTO.getCoins()));
    }

    @Override
    protected void onJackpotRequestFailed(JackpotDTO jackpotDTO) {
        DashboardDTO dashboardDTO = mBingoDataSource.getLoungesCache();
        // This reverses the deduction by adding the same price back, so 80 + 20 restores 100.
        int coins = dashboardDTO.getCoins() + jackpotDTO.getPrice();

        dashboardDTO.setCoins(coins);
        ((TextView)getView().findViewById(R.id.coins_textview)).setText(String.valueOf(dashboardDTO.getCoins()));
    }

    @Override
    protected void updateResourcesForReward(Integer[] rewards) {
        DashboardDTO dashboardDTO;
        dashboardDTO = mBingoDataSource.getLoungesCache();

        // The loop index selects the currency: index 0 adds coins, index 1 adds tickets, and any
        // other index is ignored.
        for (int j = 0; j < rewards.length; j++) {
            int reward = rewards[j];
            switch (j) {
                case COINS_INDEX:
                    int coins = dashboardDTO.getCoins() + reward;
                    // The old count is read from the cache before the new value is stored, so the
                    // animation runs from the previous count to the new one.
                    CounterAnimation.animateNumber((TextView) getView().findViewById(R.id.coins_textview), dashboardDTO.getCoins(), coins, null);
                    dashboardDTO.setCoins(coins);
                    break;

                case TICKETS_INDEX:
                    int tickets = dashboardDTO.getTickets() + reward;
                    CounterAnimation.animateNumber((TextView)getView().findViewById(R.id.tickets_textview), dashboardDTO.getTickets(), tickets, null);
                    dashboardDTO.setTickets(tickets);
                    break;

            }
        }
    }



    @Override
    public void onAccept(Bundle bundle) {
        // Logs that the player ran out of coins on the daily bonus, then asks the host to open the
        // shop.
        tagDayEvent("daily_bonus_out_off_coins");
        mCallbacks.onGoToShop("daily_bonus_popup");
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // These callbacks do nothing, so an onGoToShop call made through them has no effect.
        return new Callbacks() {

            @Override
            public void onGoToShop(String reason) {

            }

        };
    }

}
