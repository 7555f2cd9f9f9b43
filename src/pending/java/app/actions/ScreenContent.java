package app.actions;

import Q.V_2;
import Q.Y0;
import Q.d0_2;

import com.ralretia.player.MainActivity;
import com.ralretia.player.core.AppTheme;
import com.ralretia.player.data.models.UserAccount;
import com.ralretia.player.data.models.YouTubeConfig;
import com.ralretia.player.data.repository.AccountRepository;
import com.ralretia.player.data.repository.ContentRepository;

import java.util.List;

import app.home.sections.HomeScreenKt;
import app.home.sections.MainScreensKt;
import app.home.sections.MainTab;
import app.home.ui.HomeContent;
import app.home.ui.LiveTvComponents;
import app.home.ui.MoviesScreenKt;
import app.home.ui.SeriesScreensKt;
import app.library.ContentScreenKt;
import app.ui.main.PlayerUtils;
import app.playlist.ui.ChannelComposablesKt;
import app.playlist.ui.SettingsComponents;
import app.playlist.ui.Theme5HomeScreenKt;
import app.playlist.ui.YouTubeComposables;
import app.ui.helpers.ComposeHelpers;
import app.ui.util.ComposeUtils;
import app.viewmodel.CarouselState;
import app.viewmodel.HomeViewModel;
import app.viewmodel.YouTubeViewModel;
import app.youtube.YouTubeSelectAction;

/**
 * ScreenContent draws the body for whichever MainTab is selected. The home, live, movie and series
 * tabs each pick a renderer by theme. Every state holder arrives once through the constructor and
 * sits in a final field, so the callbacks built in invoke can capture the holders directly.
 */
public final class ScreenContent implements G2.e_2 {
    public final CarouselState carouselState;
    public final MainActivity activity;
    public final ContentRepository contentRepository;
    public final YouTubeViewModel youTubeViewModel;
    public final Y0 youTubeConfigState;
    public final HomeViewModel homeViewModel;
    public final O2.y_2 coroutineScope;
    public final AccountRepository accountRepository;
    public final d0_2 selectedTabState;
    public final Y0 themeState;
    public final Y0 userAccountState;
    public final d0_2 searchState;
    public final d0_2 continueWatchingState;
    public final d0_2 playerState;
    public final Y0 loadingState;
    public final Y0 itemCountState;
    public final d0_2 selectedMediaState;
    public final d0_2 refreshState;
    public final d0_2 sessionState;

    /**
     * Several parameters arrive as d0_2 or T2.c_2 but are stored in fields of type Y0 or O2.y_2.
     * invoke casts youTubeConfigState, loadingState, itemCountState and coroutineScope back to the
     * narrower types. Those fields must keep holding objects of the parameter types, or the casts
     * throw ClassCastException.
     */
    public ScreenContent(CarouselState carouselState, MainActivity activity, ContentRepository contentRepository,
            YouTubeViewModel youTubeViewModel, d0_2 youTubeConfigState, HomeViewModel homeViewModel,
            T2.c_2 coroutineScope, AccountRepository accountRepository, d0_2 selectedTabState, d0_2 themeState,
            d0_2 userAccountState, d0_2 searchState, d0_2 continueWatchingState, d0_2 playerState,
            d0_2 loadingState, d0_2 itemCountState, d0_2 selectedMediaState, d0_2 refreshState,
            d0_2 sessionState) {
        this.carouselState = carouselState;
        this.activity = activity;
        this.contentRepository = contentRepository;
        this.youTubeViewModel = youTubeViewModel;
        this.youTubeConfigState = youTubeConfigState;
        this.homeViewModel = homeViewModel;
        this.coroutineScope = coroutineScope;
        this.accountRepository = accountRepository;
        this.selectedTabState = selectedTabState;
        this.themeState = themeState;
        this.userAccountState = userAccountState;
        this.searchState = searchState;
        this.continueWatchingState = continueWatchingState;
        this.playerState = playerState;
        this.loadingState = loadingState;
        this.itemCountState = itemCountState;
        this.selectedMediaState = selectedMediaState;
        this.refreshState = refreshState;
        this.sessionState = sessionState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.n_2 composer = (Q.n_2) composerArg;
        Q.r_2 skipComposer;
        // Skips this group when the inputs are unchanged
        if ((((Number) changedArg).intValue() & 3) == 2 && (skipComposer = (Q.r_2) composer).D()) {
            skipComposer.S();
        } else {
            // Tabs are chosen by ordinal, so reordering the MainTab constants changes which screen
            // each case shows. A null tab value throws NullPointerException here. Ordinals above 7
            // reach the throwing default.
            int tabIndex = ((MainTab) selectedTabState.getValue()).ordinal();
            // Each stored callback is compared by reference against this marker. When the value
            // read back equals it, a new callback is built and handed to h0. Otherwise the earlier
            // object is reused unchanged.
            V_2 empty = Q.m_2.a;
            switch (tabIndex) {
                case 0:
                    {
                        Q.r_2 composerImpl = (Q.r_2) composer;
                        composerImpl.X(1813961045);
                        AppTheme theme = (AppTheme) themeState.getValue();
                        // AppThemeSwitchMap turns the theme ordinal into a case number. Results 1
                        // to 4 get their own renderer, and anything else, including 0, uses the
                        // default branch. A null theme throws NullPointerException at ordinal().
                        // Tabs 2 to 4 instead compare with ==, so there a null theme just takes
                        // the else branch.
                        int themeIndex = AppThemeSwitchMap.$SwitchMap$com$ralretia$player$core$AppTheme[theme.ordinal()];
                        switch (themeIndex) {
                            case 1:
                                {
                                    // Theme cases 1 and 4 share one argument layout: the account,
                                    // the items read from carouselState.items, seven click
                                    // callbacks, an enabled flag and an item count. They differ
                                    // only in the renderer called and in the action class and
                                    // codes behind each callback.
                                    composerImpl.X(1813932680);
                                    Y0 itemsState = Q.d_2.x(carouselState.items, composerImpl);
                                    UserAccount userAccount = (UserAccount) userAccountState.getValue();
                                    // This cast requires the items state to hold a List; any other
                                    // value throws ClassCastException.
                                    List recentItems = (List) itemsState.getValue();
                                    composerImpl.X(751263967);
                                    Object rememberedValue = composerImpl.N();
                                    if (rememberedValue == empty) {
                                        // These callbacks capture only final state holders. They
                                        // are therefore built once, when the read value equals
                                        // empty, and reused afterwards with no change check.
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 15);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onContinueWatchingClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751267550);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 17);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onLiveChannelsClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751271102);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 26);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onYoutubeClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751274646);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(searchState, 3);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onSearchClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751278016);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(selectedTabState, 9);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onSettingsClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751281627);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(continueWatchingState, 10);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onContinueWatchingHomeSelect = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751284856);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(playerState, 11);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onPlayClick = (G2.a_2) rememberedValue;
                                    composerImpl.q(false);
                                    // enabled is the inverse of the loading flag, so the screen
                                    // gets false while loadingState reads true.
                                    HomeScreenKt.HomeScreen(userAccount, recentItems, onContinueWatchingClick, onLiveChannelsClick,
                                            onYoutubeClick, onSearchClick, onSettingsClick, onContinueWatchingHomeSelect,
                                            onPlayClick, !ScreenStates.readBoolean((d0_2) loadingState),
                                            ScreenStates.readInt((d0_2) itemCountState), null, composerImpl, 115043712, 0);
                                    composerImpl.q(false);
                                    break;
                                }
                            case 2:
                                {
                                    composerImpl.X(1815388502);
                                    composerImpl.X(751303405);
                                    // This handler captures activity and contentRepository, so it
                                    // is rebuilt whenever either check returns true, not only on
                                    // the first pass. The bitwise | always runs both checks; ||
                                    // would skip the second once the first is true.
                                    boolean changed = composerImpl.g(activity) | composerImpl.i(contentRepository);
                                    Object rememberedValue = composerImpl.N();
                                    if (changed || rememberedValue == empty) {
                                        // Within this method, every construction of the same
                                        // callback class passes a different trailing int. Keep it
                                        // distinct when copying a block to a new branch.
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 5);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.c_2 onMediaItemClick = (G2.c_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751306290);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new StateSetterCallback(selectedMediaState, 12);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.c_2 onSeriesClick = (G2.c_2) rememberedValue;
                                    composerImpl.q(false);
                                    composerImpl.X(751309359);
                                    boolean changedAgain = composerImpl.g(activity) | composerImpl.i(contentRepository);
                                    rememberedValue = composerImpl.N();
                                    if (changedAgain || rememberedValue == empty) {
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 6);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.c_2 onLiveChannelClick = (G2.c_2) rememberedValue;
                                    composerImpl.q(false);
                                    // The config is read on every invoke and passed as a value,
                                    // not as the state holder.
                                    YouTubeConfig youTubeConfig = (YouTubeConfig) youTubeConfigState.getValue();
                                    composerImpl.X(751315039);
                                    rememberedValue = composerImpl.N();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 24);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onCategoryClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751318779);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(continueWatchingState, 1);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onReturnToSections = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751322208);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(selectedTabState, 6);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onRefreshLiveTvCache = (G2.a_2) rememberedValue;
                                    composerImpl.q(false);
                                    // ScreenStates.readBoolean and readInt take d0_2, hence the
                                    // casts from the Y0 fields. These casts rely on the
                                    // constructor having stored d0_2 objects.
                                    boolean enabled = !ScreenStates.readBoolean((d0_2) loadingState);
                                    int itemCount = ScreenStates.readInt((d0_2) itemCountState);
                                    // carouselState is passed whole here, whereas theme cases 1
                                    // and 4 read its items list first.
                                    MainScreensKt.HomeContent(this.carouselState, onMediaItemClick, onSeriesClick, onLiveChannelClick,
                                            youTubeConfig, onCategoryClick, onReturnToSections, onRefreshLiveTvCache, enabled,
                                            itemCount, null, composerImpl, 14352776, 0);
                                    composerImpl.q(false);
                                    break;
                                }
                            case 3:
                                {
                                    composerImpl.X(1816558318);
                                    composerImpl.X(751342381);
                                    // Same rebuild rule as the theme case 2 handler: activity or
                                    // contentRepository reporting true forces a new handler.
                                    boolean changed = composerImpl.g(activity) | composerImpl.i(contentRepository);
                                    Object rememberedValue = composerImpl.N();
                                    if (changed || rememberedValue == empty) {
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 7);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.c_2 onMediaItemClick = (G2.c_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751345266);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new StateSetterCallback(selectedMediaState, 13);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.c_2 onSeriesClick = (G2.c_2) rememberedValue;
                                    composerImpl.q(false);
                                    composerImpl.X(751348335);
                                    boolean changedAgain = composerImpl.g(activity) | composerImpl.i(contentRepository);
                                    rememberedValue = composerImpl.N();
                                    if (changedAgain || rememberedValue == empty) {
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 8);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.c_2 onLiveChannelClick = (G2.c_2) rememberedValue;
                                    composerImpl.q(false);
                                    YouTubeConfig youTubeConfig = (YouTubeConfig) youTubeConfigState.getValue();
                                    composerImpl.X(751354015);
                                    rememberedValue = composerImpl.N();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(selectedTabState, 12);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onCategoryClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751357755);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(continueWatchingState, 13);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onReturnToSections = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751361184);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(selectedTabState, 14);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onRefreshLiveTvCache = (G2.a_2) rememberedValue;
                                    composerImpl.q(false);
                                    boolean enabled = !ScreenStates.readBoolean((d0_2) loadingState);
                                    int itemCount = ScreenStates.readInt((d0_2) itemCountState);
                                    HomeContent.HomeScreen(this.carouselState, onMediaItemClick, onSeriesClick, onLiveChannelClick,
                                            youTubeConfig, onCategoryClick, onReturnToSections, onRefreshLiveTvCache, enabled,
                                            itemCount, null, composerImpl, 14352776, 0);
                                    composerImpl.q(false);
                                    break;
                                }
                            case 4:
                                {
                                    composerImpl.X(1817769519);
                                    // Same inputs as theme case 1. Only the renderer and the
                                    // action classes and codes differ.
                                    Y0 itemsState = Q.d_2.x(carouselState.items, composerImpl);
                                    UserAccount userAccount = (UserAccount) userAccountState.getValue();
                                    List recentItems = (List) itemsState.getValue();
                                    composerImpl.X(751387519);
                                    Object rememberedValue = composerImpl.N();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 16);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onContinueWatchingClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751391102);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 18);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onLiveChannelsClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751394654);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 19);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onYoutubeClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751398198);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(searchState, 20);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onSearchClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751401568);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 21);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onSettingsClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751405179);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(continueWatchingState, 22);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onContinueWatchingHomeSelect = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751408408);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(playerState, 23);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onPlayClick = (G2.a_2) rememberedValue;
                                    composerImpl.q(false);
                                    // As in theme case 1, enabled is false while the loading flag
                                    // is true.
                                    Theme5HomeScreenKt.renderThemeHomeScreen(userAccount, recentItems, onContinueWatchingClick,
                                            onLiveChannelsClick, onYoutubeClick, onSearchClick, onSettingsClick,
                                            onContinueWatchingHomeSelect, onPlayClick, !ScreenStates.readBoolean((d0_2) loadingState),
                                            ScreenStates.readInt((d0_2) itemCountState), null, composerImpl, 115043712, 0);
                                    composerImpl.q(false);
                                    break;
                                }
                            default:
                                {
                                    composerImpl.X(1819204664);
                                    composerImpl.X(751426445);
                                    // The default theme branch uses the same rebuild rule, with
                                    // codes 1 and 2 for the two click handlers.
                                    boolean changed = composerImpl.g(activity) | composerImpl.i(contentRepository);
                                    Object rememberedValue = composerImpl.N();
                                    if (changed || rememberedValue == empty) {
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 1);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.c_2 onMediaItemClick = (G2.c_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751429330);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new StateSetterCallback(selectedMediaState, 7);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.c_2 onSeriesClick = (G2.c_2) rememberedValue;
                                    composerImpl.q(false);
                                    composerImpl.X(751432399);
                                    boolean changedAgain = composerImpl.g(activity) | composerImpl.i(contentRepository);
                                    rememberedValue = composerImpl.N();
                                    if (changedAgain || rememberedValue == empty) {
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 2);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.c_2 onLiveChannelClick = (G2.c_2) rememberedValue;
                                    composerImpl.q(false);
                                    YouTubeConfig youTubeConfig = (YouTubeConfig) youTubeConfigState.getValue();
                                    composerImpl.X(751438079);
                                    rememberedValue = composerImpl.N();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 25);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onCategoryClick = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751441819);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(continueWatchingState, 27);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onReturnToSections = (G2.a_2) rememberedValue;
                                    rememberedValue = B.b_2.d(composerImpl, false, 751445248);
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 28);
                                        composerImpl.h0(rememberedValue);
                                    }
                                    G2.a_2 onRefreshLiveTvCache = (G2.a_2) rememberedValue;
                                    composerImpl.q(false);
                                    boolean enabled = !ScreenStates.readBoolean((d0_2) loadingState);
                                    int itemCount = ScreenStates.readInt((d0_2) itemCountState);
                                    // This is the renderer for every theme that AppThemeSwitchMap
                                    // does not map to 1 to 4.
                                    Theme5HomeScreenKt.renderHomeContent(this.carouselState, onMediaItemClick, onSeriesClick,
                                            onLiveChannelClick, youTubeConfig, onCategoryClick, onReturnToSections,
                                            onRefreshLiveTvCache, enabled, itemCount, null, composerImpl, 14352776, 0);
                                    composerImpl.q(false);
                                    break;
                                }
                        }
                        composerImpl.q(false);
                        break;
                    }
                case 1:
                    {
                        Q.r_2 composerImpl = (Q.r_2) composer;
                        composerImpl.X(1824674180);
                        composerImpl.X(751603145);
                        // Search needs only the item click handler; it is rebuilt when activity or
                        // contentRepository checks true.
                        boolean changed = composerImpl.g(activity) | composerImpl.i(contentRepository);
                        Object rememberedValue = composerImpl.N();
                        if (changed || rememberedValue == empty) {
                            rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 3);
                            composerImpl.h0(rememberedValue);
                        }
                        G2.c_2 onMediaItemClick = (G2.c_2) rememberedValue;
                        composerImpl.q(false);
                        ComposeHelpers.SearchScreen(contentRepository, onMediaItemClick, null, composerImpl, ContentRepository.$stable);
                        composerImpl.q(false);
                        break;
                    }
                case 2:
                    {
                        Q.r_2 composerImpl = (Q.r_2) composer;
                        composerImpl.X(1820463357);
                        // Only M3UFY_MODERN gets the LiveTvComponents renderer with its extra
                        // callback. Every other theme, and a null theme, falls to the else branch.
                        if ((AppTheme) themeState.getValue() == AppTheme.M3UFY_MODERN) {
                            composerImpl.X(1820521792);
                            composerImpl.X(751471047);
                            // The channel handler captures activity and contentRepository, so both
                            // checks run on every pass through |.
                            boolean changed = composerImpl.g(activity) | composerImpl.i(contentRepository);
                            Object rememberedValue = composerImpl.N();
                            if (changed || rememberedValue == empty) {
                                rememberedValue = new LiveChannelClickHandler(activity, contentRepository, 0);
                                composerImpl.h0(rememberedValue);
                            }
                            G2.c_2 onLiveChannelClick = (G2.c_2) rememberedValue;
                            rememberedValue = B.b_2.d(composerImpl, false, 751486332);
                            if (rememberedValue == empty) {
                                rememberedValue = new ScreenSwitchAction(selectedTabState, 29);
                                composerImpl.h0(rememberedValue);
                            }
                            G2.a_2 onShowParentalControls = (G2.a_2) rememberedValue;
                            composerImpl.q(false);
                            // ContentRepository.$stable is ORed with 0x180 (384), so any bits
                            // $stable carries are kept alongside the fixed ones.
                            int changedFlags = ContentRepository.$stable | 0x180;
                            LiveTvComponents.renderLiveTvContent(this.contentRepository, onLiveChannelClick, onShowParentalControls,
                                    null, composerImpl, changedFlags);
                            composerImpl.q(false);
                        } else {
                            composerImpl.X(1821390505);
                            composerImpl.X(751497708);
                            boolean changed = composerImpl.g(activity) | composerImpl.i(contentRepository);
                            Object rememberedValue = composerImpl.N();
                            if (changed || rememberedValue == empty) {
                                rememberedValue = new LiveChannelClickHandler(activity, contentRepository, 1);
                                composerImpl.h0(rememberedValue);
                            }
                            G2.c_2 onLiveChannelClick = (G2.c_2) rememberedValue;
                            composerImpl.q(false);
                            ChannelComposablesKt.LiveTvScreen(contentRepository, onLiveChannelClick, null, composerImpl,
                                    ContentRepository.$stable);
                            composerImpl.q(false);
                        }
                        composerImpl.q(false);
                        break;
                    }
                case 3:
                    {
                        Q.r_2 composerImpl = (Q.r_2) composer;
                        composerImpl.X(1822226544);
                        // Same theme split as the live tab: only M3UFY_MODERN reaches
                        // MoviesScreen, and the other themes get MovieBrowser.
                        if ((AppTheme) themeState.getValue() == AppTheme.M3UFY_MODERN) {
                            composerImpl.X(1822297782);
                            composerImpl.X(751528306);
                            Object rememberedValue = composerImpl.N();
                            if (rememberedValue == empty) {
                                // Built once and reused, since the callback captures only the
                                // final selectedMediaState holder.
                                rememberedValue = new StateSetterCallback(selectedMediaState, 8);
                                composerImpl.h0(rememberedValue);
                            }
                            G2.c_2 onBackClick = (G2.c_2) rememberedValue;
                            rememberedValue = B.b_2.d(composerImpl, false, 751531036);
                            if (rememberedValue == empty) {
                                rememberedValue = new SimpleStateAction(selectedTabState, 0);
                                composerImpl.h0(rememberedValue);
                            }
                            G2.a_2 onRefreshMovieCache = (G2.a_2) rememberedValue;
                            composerImpl.q(false);
                            // 0x1b0 is 432; the OR keeps whatever bits ContentRepository.$stable
                            // sets.
                            int changedFlags = ContentRepository.$stable | 0x1b0;
                            MoviesScreenKt.MoviesScreen(this.contentRepository, onBackClick, onRefreshMovieCache, null, composerImpl,
                                    changedFlags);
                            composerImpl.q(false);
                        } else {
                            composerImpl.X(1822763526);
                            composerImpl.X(751541906);
                            Object rememberedValue = composerImpl.N();
                            if (rememberedValue == empty) {
                                rememberedValue = new StateSetterCallback(selectedMediaState, 9);
                                composerImpl.h0(rememberedValue);
                            }
                            G2.c_2 onBackClick = (G2.c_2) rememberedValue;
                            composerImpl.q(false);
                            // Here only 0x30 (48) is added to $stable, unlike the 0x1b0 used in
                            // the modern branch.
                            PlayerUtils.MovieBrowser(contentRepository, onBackClick, null, composerImpl, ContentRepository.$stable | 0x30);
                            composerImpl.q(false);
                        }
                        composerImpl.q(false);
                        break;
                    }
                case 4:
                    {
                        Q.r_2 composerImpl = (Q.r_2) composer;
                        composerImpl.X(1823202734);
                        // Same theme split again: only M3UFY_MODERN reaches SeriesScreen, and all
                        // other themes get SeriesBrowser.
                        if ((AppTheme) themeState.getValue() == AppTheme.M3UFY_MODERN) {
                            composerImpl.X(1823273941);
                            composerImpl.X(751559826);
                            Object rememberedValue = composerImpl.N();
                            if (rememberedValue == empty) {
                                rememberedValue = new StateSetterCallback(selectedMediaState, 10);
                                composerImpl.h0(rememberedValue);
                            }
                            G2.c_2 onBackClick = (G2.c_2) rememberedValue;
                            rememberedValue = B.b_2.d(composerImpl, false, 751562556);
                            if (rememberedValue == empty) {
                                rememberedValue = new SimpleStateAction(selectedTabState, 2);
                                composerImpl.h0(rememberedValue);
                            }
                            G2.a_2 onRefreshSeriesCache = (G2.a_2) rememberedValue;
                            composerImpl.q(false);
                            int changedFlags = ContentRepository.$stable | 0x1b0;
                            SeriesScreensKt.SeriesScreen(this.contentRepository, onBackClick, onRefreshSeriesCache, null,
                                    composerImpl, changedFlags);
                            composerImpl.q(false);
                        } else {
                            composerImpl.X(1823740677);
                            composerImpl.X(751573458);
                            Object rememberedValue = composerImpl.N();
                            if (rememberedValue == empty) {
                                rememberedValue = new StateSetterCallback(selectedMediaState, 11);
                                composerImpl.h0(rememberedValue);
                            }
                            G2.c_2 onBackClick = (G2.c_2) rememberedValue;
                            composerImpl.q(false);
                            // The flag value mirrors the movie else branch: $stable ORed with
                            // 0x30.
                            ComposeUtils.SeriesBrowser(contentRepository, onBackClick, null, composerImpl, ContentRepository.$stable | 0x30);
                            composerImpl.q(false);
                        }
                        composerImpl.q(false);
                        break;
                    }
                case 5:
                    {
                        Q.r_2 composerImpl = (Q.r_2) composer;
                        composerImpl.X(1824166896);
                        composerImpl.X(751586533);
                        // The YouTube action captures activity and youTubeConfigState, so those
                        // two are checked instead of contentRepository.
                        boolean changed = composerImpl.g(activity) | composerImpl.g(youTubeConfigState);
                        Object rememberedValue = composerImpl.N();
                        if (changed || rememberedValue == empty) {
                            // This cast back to d0_2 holds only because the constructor received
                            // youTubeConfigState as a d0_2.
                            d0_2 configState = (d0_2) youTubeConfigState;
                            rememberedValue = new YouTubeSelectAction(activity, configState, 4);
                            composerImpl.h0(rememberedValue);
                        }
                        G2.c_2 onYouTubeClicked = (G2.c_2) rememberedValue;
                        composerImpl.q(false);
                        YouTubeComposables.YouTubeSection(youTubeViewModel, onYouTubeClicked, null, composerImpl, 8);
                        composerImpl.q(false);
                        break;
                    }
                case 6:
                    {
                        Q.r_2 composerImpl = (Q.r_2) composer;
                        composerImpl.X(1825411329);
                        composerImpl.X(751627017);
                        // Same rebuild rule as the search tab, but with handler code 4.
                        boolean changed = composerImpl.g(activity) | composerImpl.i(contentRepository);
                        Object rememberedValue = composerImpl.N();
                        if (changed || rememberedValue == empty) {
                            rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 4);
                            composerImpl.h0(rememberedValue);
                        }
                        G2.c_2 onMediaItemClick = (G2.c_2) rememberedValue;
                        composerImpl.q(false);
                        ContentScreenKt.ContentScreen(contentRepository, onMediaItemClick, null, composerImpl, ContentRepository.$stable);
                        composerImpl.q(false);
                        break;
                    }
                case 7:
                    {
                        Q.r_2 composerImpl = (Q.r_2) composer;
                        composerImpl.X(1826185182);
                        composerImpl.X(751650614);
                        // Back, refresh and profile callbacks capture only final state holders, so
                        // they are built once.
                        Object rememberedValue = composerImpl.N();
                        if (rememberedValue == empty) {
                            rememberedValue = new SimpleStateAction(searchState, 4);
                            composerImpl.h0(rememberedValue);
                        }
                        G2.a_2 onBackClick = (G2.a_2) rememberedValue;
                        rememberedValue = B.b_2.d(composerImpl, false, 751653588);
                        if (rememberedValue == empty) {
                            rememberedValue = new SimpleStateAction(refreshState, 5);
                            composerImpl.h0(rememberedValue);
                        }
                        G2.a_2 onRefreshCache = (G2.a_2) rememberedValue;
                        rememberedValue = B.b_2.d(composerImpl, false, 751656571);
                        if (rememberedValue == empty) {
                            rememberedValue = new SimpleStateAction(continueWatchingState, 7);
                            composerImpl.h0(rememberedValue);
                        }
                        G2.a_2 onProfileClick = (G2.a_2) rememberedValue;
                        composerImpl.q(false);
                        composerImpl.X(751663822);
                        // The logout action captures the scope, the account repository, the
                        // activity and sessionState. It is rebuilt when any of the first three
                        // checks returns true, and | keeps all three checks running.
                        O2.y_2 scope = this.coroutineScope;
                        boolean scopeChanged = composerImpl.i(scope);
                        AccountRepository repository = accountRepository;
                        boolean changed = scopeChanged | composerImpl.i(repository) | composerImpl.g(activity);
                        rememberedValue = composerImpl.N();
                        if (changed || rememberedValue == empty) {
                            // This cast relies on the constructor having received coroutineScope
                            // as a T2.c_2.
                            T2.c_2 contextScope = (T2.c_2) scope;
                            rememberedValue = new CallbackAction(contextScope, repository, activity, sessionState);
                            composerImpl.h0(rememberedValue);
                        }
                        G2.a_2 onLogout = (G2.a_2) rememberedValue;
                        rememberedValue = B.b_2.d(composerImpl, false, 751659452);
                        if (rememberedValue == empty) {
                            rememberedValue = new SimpleStateAction(selectedTabState, 8);
                            composerImpl.h0(rememberedValue);
                        }
                        G2.a_2 onCloseClick = (G2.a_2) rememberedValue;
                        composerImpl.q(false);
                        // Settings is the only screen here that takes homeViewModel, and it
                        // receives five callbacks.
                        SettingsComponents.SettingsScreen(homeViewModel, onBackClick, onRefreshCache, onProfileClick, onLogout,
                                onCloseClick, null, composerImpl, 200120);
                        composerImpl.q(false);
                        break;
                    }
                // Reached for any tab ordinal above 7. The X call is closed by q(false) before the
                // throw, so the pairing still holds when this path fails.
                default:
                    {
                        Q.r_2 composerImpl = (Q.r_2) composer;
                        composerImpl.X(751256751);
                        composerImpl.q(false);
                        throw new G0.e_2(0);
                    }
            }
        }
        // The skip path and every branch that does not throw end here with the same return value.
        return u2.p_2.a;
    }
}
