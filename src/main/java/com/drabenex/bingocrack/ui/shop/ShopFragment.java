/*
 * Builds the shop screen, which sells two kinds of product. Coin packs are bought with real money
 * through the BaseShopFragment billing flow, and ticket packs are paid for with coins through a
 * BingoDataSource request. getApiProductList fetches the product list and registers it with
 * ShopManager. onProductsLoaded then builds one row per coin pack from the list and one row per
 * ticket pack from the registered extras. A ticket purchase first checks the cached coin balance,
 * then asks for confirmation in a dialog that carries the pack in its bundle, and onAccept runs
 * the request in the background. The lounges cache supplies the displayed balances, the
 * affordability check and the "had" values of every analytics event.
 */
package com.drabenex.bingocrack.ui.shop;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.priority1.AttemptToBuyTicketsEvent;
import com.drabenex.bingocrack.analytics.priority1.BuyCoinsEvent;
import com.drabenex.bingocrack.analytics.priority1.BuyTicketsEvent;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.dto.DashboardDTO;
import com.drabenex.bingocrack.datasource.errorhandler.BingoException;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.shop.dto.BingoProductListDTO;
import com.drabenex.bingocrack.ui.shop.dto.TicketProductDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.shop.BaseShopFragment;
import com.drabenex.gamescommon.shop.dto.ProductDTO;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class ShopFragment extends BaseShopFragment implements AcceptDialogFragment.IDialogOnAcceptListener {

    /**
     * Images are chosen by row position. Rows beyond the array reuse the last entry, so a sixth
     * coin pack shows shop_token_5.
     */
    private static final int[] COINS_IMAGES = { R.drawable.shop_token_1,
                                                R.drawable.shop_token_2,
                                                R.drawable.shop_token_3,
                                                R.drawable.shop_token_4,
                                                R.drawable.shop_token_5 };

    /**
     * The same rule applies to tickets: the fourth ticket pack and every later one show
     * shop_tickets_3.
     */
    private static final int[] TICKETS_IMAGES = { R.drawable.shop_tickets_1,
                                                  R.drawable.shop_tickets_2,
                                                  R.drawable.shop_tickets_3 };

    /**
     * These keys carry the chosen ticket pack through the confirmation dialog back to onAccept.
     * The presence of TICKET_ID is what marks a bundle as a ticket purchase.
     */
    private static final String TICKET_ID = "TICKET_ID";
    private static final String TICKET_COINS_PRICE = "TICKET_COINS_PRICE";
    private static final String TICKET_AMOUNT = "TICKET_AMOUNT";

    @Bean
    BingoDataSource mBingoDataSource;

    @Bean
    AnalyticsLogger mAnalyticsLogger;

    @Bean
    CredentialsManager mCredentialsManager;

    @Bean
    ErrorMapper mErrorMapper;

    @Bean
    SoundManager mSoundManager;

    public static ShopFragment getNewFragment(){
        return new ShopFragment_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_fragment, container, false);

        // Balances are filled in only when the cache exists. Otherwise the header text views keep
        // their layout defaults.
        if( mBingoDataSource.getLoungesCache() != null ){
            ((TextView)view.findViewById(R.id.tickets_textview)).setText(String.valueOf(mBingoDataSource.getLoungesCache().getTickets()));
            ((TextView)view.findViewById(R.id.coins_textview)).setText(String.valueOf(mBingoDataSource.getLoungesCache().getCoins()));
        }

        return view;
    }

    @Override
    protected BingoProductListDTO getApiProductList() {
        BingoProductListDTO products = mBingoDataSource.getProductList();
        // The full list is registered so that onProductsLoaded can read the ticket packs back
        // through getMoreProducts.
        mShopManager.registerMoreProducts(products);
        return products;
    }

    @Override
    protected void onProductsLoaded( ProductListDTO result) {
        // The main layout becomes visible only once there are rows to put into it.
        getView().findViewById( R.id.main_layout ).setVisibility( View.VISIBLE );

        List<ProductDTO> coinsList = result.getList();
        ViewGroup coinsViewGroup = (ViewGroup) getView().findViewById(R.id.coins);
        // With three packs the container receives item, separator, item, separator, item.
        for (int i = 0; i < coinsList.size(); i++) {
            ProductDTO item = coinsList.get(i);

            coinsViewGroup.addView(getCoinItemView(i, coinsList.size(), item));

            // We need to add line separators between the item views.
            if (i < coinsList.size() - 1) { // we don't need it if it's the last element.
                coinsViewGroup.addView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.line_separator, null));
            }
        }

        // The cast relies on getApiProductList having registered a BingoProductListDTO as the
        // extra products.
        List<TicketProductDTO> ticketsList = ((BingoProductListDTO) mShopManager.getMoreProducts()).getTicket_list();
        ViewGroup ticketsViewGroup = (ViewGroup) getView().findViewById(R.id.tickets);
        for (int i = 0; i < ticketsList.size(); i++) {
            TicketProductDTO item = ticketsList.get(i);

            ticketsViewGroup.addView(getTicketItemView(i, ticketsList.size(), item));

            // We need to add line separators between the item views.
            if (i < ticketsList.size() - 1) { // we don't need it if it's the last element.
                ticketsViewGroup.addView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.line_separator, null));
            }
        }
    }

    private View getCoinItemView(int i, int total, ProductDTO coinItem) {
        // For example, i = 2 picks shop_token_3, and i = 7 falls back to shop_token_5.
        int imageRes = i < COINS_IMAGES.length ? COINS_IMAGES[i] : COINS_IMAGES[ COINS_IMAGES.length - 1 ];

        View view = getItemView( i, total, String.valueOf( coinItem.getCoins() ), imageRes, String.valueOf( coinItem.getPrice() ) );

        Button buyButton = (Button) view.findViewById(R.id.shop_buy_button);
        buyButton.setText( getString( R.string.buy ) );
        // Each listener captures its own row's product id and coin count.
        buyButton.setOnClickListener( buyCoinsListener( coinItem.getProductId(), coinItem.getCoins() ) );

        return view;
    }

    private View getTicketItemView(int i, int total, TicketProductDTO ticketItem) {
        int imageRes = i < TICKETS_IMAGES.length ? TICKETS_IMAGES[i] : TICKETS_IMAGES[ TICKETS_IMAGES.length - 1 ];

        // Passing a null price hides the dollar label, because a ticket's cost is shown in coins
        // on the button instead.
        View view = getItemView( i, total, String.valueOf( ticketItem.getTickets() ), imageRes, null );

        Button buyButton = (Button) view.findViewById(R.id.shop_buy_button);
        // 95dp is converted to pixels using the screen density; at density 2.0 this gives a
        // minimum width of 190px.
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95, getResources().getDisplayMetrics());
        buyButton.setMinWidth( minWidth );
        buyButton.setText( String.valueOf(ticketItem.getCoins()) );
        buyButton.setCompoundDrawablesWithIntrinsicBounds( R.drawable.game_powerup_coe, 0, 0, 0 );
        buyButton.setOnClickListener( buyTicketsListener( ticketItem.getId(), ticketItem.getCoins(), ticketItem.getTickets() ) );

        return view;
    }

    private View getItemView(int i, int total, String description, int imageRes, String price) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shop_item_view, null);

        TextView descriptionTxt = (TextView) view.findViewById(R.id.shop_item_description);
        descriptionTxt.setText(description);

        ImageView imageView = (ImageView) view.findViewById(R.id.shop_item_image);
        imageView.setImageResource(imageRes);

        TextView priceText = ((TextView) view.findViewById(R.id.shop_item_price));
        // INVISIBLE is used rather than GONE, so the label still takes up its space in the row.
        if (price != null) {
            priceText.setText("$" + price);
        } else {
            priceText.setVisibility( View.INVISIBLE );
        }

        return view;
    }

    private View.OnClickListener buyCoinsListener( final String productId, final int coins ) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests cannot buy coins. They get the sign-up prompt, with no sound, no
                // analytics and no billing.
                if( mCredentialsManager.isGuestUser() ){
                    GuestShopDialogFragment.newFragment( getActivity() ).show( getFragmentManager(), "guest_shop_dialog");
                } else {
                    mSoundManager.play(R.raw.sfx_boton_done);
                    // The event is logged at click time, before the purchase completes, and uses
                    // the cached coin balance as "had".
                    analyticsBuyCoinsEvent(coins);
                    // The product id is handed to the base class's billing flow. A successful
                    // purchase ends in onPurchaseSucceded.
                    onBuyClicked(productId);
                }
            }
        };
    }

    private View.OnClickListener buyTicketsListener( final int ticketId, final int coinsPrice, final int ticketAmount ) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardDTO dashBoardDTO = mBingoDataSource.getLoungesCache();
                // Affordability is judged against the cached balance. With 100 cached coins, a
                // pack costing 120 gets the no-coins sound and a toast, and no dialog is shown.
                int userCoins = dashBoardDTO.getCoins();

                if( userCoins >= coinsPrice ){
                    mSoundManager.play(R.raw.sfx_boton_done);
                    Bundle bundle = new Bundle();
                    bundle.putInt(TICKET_ID, ticketId);
                    bundle.putInt(TICKET_COINS_PRICE, coinsPrice);
                    bundle.putInt(TICKET_AMOUNT, ticketAmount);

                    // The confirmation text is formatted with the ticket amount as an int and the
                    // price as a string.
                    AcceptCancelDialogFragment acceptCancelDialogFragment = AcceptCancelDialogFragment.newFragment(
                            getString(R.string.purchase_confirm),
                            getString(R.string.purchase_confirm_txt, ticketAmount, String.valueOf(coinsPrice)),
                            getString(R.string.buy),
                            getString(com.drabenex.bingocrack.lite.R.string.cancel),
                            bundle);
                    // Setting the target fragment lets the dialog's accept callback reach onAccept
                    // in this fragment.
                    acceptCancelDialogFragment.setTargetFragment(ShopFragment.this, 0);
                    acceptCancelDialogFragment.show(getFragmentManager(), "buy_tickets_dialog");
                } else {
                    mSoundManager.play(R.raw.sfx_no_coins);
                    Toast.makeText(getActivity(), getString(R.string.buy_more_coins), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onAccept( final Bundle bundle ){
        // The base class gets the callback first. Bundles that are null or lack TICKET_ID are left
        // to it alone.
        super.onAccept(bundle);
        if( bundle != null && bundle.containsKey( TICKET_ID ) ){
            mSoundManager.play(R.raw.sfx_boton_done);
            // The event records the requested amount and the ticket balance from before the
            // purchase.
            analyticsBuyTicketsEvent(bundle.getInt(TICKET_AMOUNT));
            fireBuyTicketsTask( bundle.getInt(TICKET_ID), bundle.getInt(TICKET_AMOUNT) );
        }
    }

    private void fireBuyTicketsTask(final int ticketId, final int ticketsBought) {
        // The fragment is passed to execute as the host, and every callback works on the
        // currentHost it receives rather than on ShopFragment.this.
        new AuthDialogErrorManagedAsyncTask<ShopFragment, Void>( getString(com.drabenex.bingocrack.lite.R.string.loading) ){

            @Override
            public Void doInBackground(){
                // No value is returned. onPostExecute reads the new balances from the lounges
                // cache instead.
                mBingoDataSource.buyTickets( ticketId );
                return null;
            }

            @Override
            protected void onException( ShopFragment currentHost, Exception exception ){
                // For a BingoException the error display flag is switched off before the base
                // handler runs. Code 2011 additionally logs an attempted purchase of the requested
                // amount. Any other exception keeps the default handling.
                if( exception instanceof BingoException ){
                    setShowError(false);
                    if ( ((BingoException) exception).getCode() == 2011 ){
                        currentHost.analyticsAttemptToBuyTicketsEvent(ticketsBought);
                    }
                }
                super.onException( currentHost, exception );
            }

            @Override
            protected void onPostExecute( ShopFragment currentHost, Void result ){
                // After the base handling, both header counters are refreshed from the cache and a
                // toast reports the number of tickets bought.
                super.onPostExecute( currentHost, result);
                ((TextView)currentHost.getView().findViewById(R.id.tickets_textview)).setText(String.valueOf(currentHost.mBingoDataSource.getLoungesCache().getTickets()));
                ((TextView)currentHost.getView().findViewById(R.id.coins_textview)).setText(String.valueOf(currentHost.mBingoDataSource.getLoungesCache().getCoins()));
                Toast.makeText( currentHost.getActivity(), currentHost.getString(R.string.buy_tickets, ticketsBought), Toast.LENGTH_SHORT).show();
            }
        }.execute( this );
    }

    @Override
    public void onPurchaseSucceded(final String productId) {
        super.onPurchaseSucceded(productId);
        // After a real-money purchase the cached data is dropped and the shop activity closes.
        mBingoDataSource.cleanCache();
        getActivity().finish();
    }

    private void analyticsBuyCoinsEvent (int coins){
        BuyCoinsEvent event = new BuyCoinsEvent();
        event.setBought(String.valueOf(coins));
        // "had" is the cached coin balance at the moment of the click.
        event.setHad(String.valueOf(mBingoDataSource.getLoungesCache().getCoins()));
        mAnalyticsLogger.tagEvent(event);
    }

    private void analyticsBuyTicketsEvent (int tickets){
        BuyTicketsEvent event = new BuyTicketsEvent();
        event.setBought(String.valueOf(tickets));
        event.setHad(String.valueOf(mBingoDataSource.getLoungesCache().getTickets()));
        mAnalyticsLogger.tagEvent(event);
    }

    /**
     * This is logged only from the buy-tickets task's exception handler, when the error code is
     * 2011.
     */
    private void analyticsAttemptToBuyTicketsEvent (int tickets){
        AttemptToBuyTicketsEvent event = new AttemptToBuyTicketsEvent();
        event.setAttemptToBought(String.valueOf(tickets));
        event.setHad(String.valueOf(mBingoDataSource.getLoungesCache().getTickets()));
        mAnalyticsLogger.tagEvent(event);
    }
}
