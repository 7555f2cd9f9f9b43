/*
 * Renders one screen body as a composable function that takes a Composer and a change-flag word.
 * The selected tab's ordinal picks the branch. On the first tab the theme's case number picks one
 * of five home renderers, and on three other tabs the M3UFY_MODERN theme picks between two
 * wirings. Each branch opens a replace group, builds its callbacks in the composer's remember
 * slots so later passes reuse the same objects, reads the shared states, calls one screen
 * composable and closes its groups. The callbacks are built around the mutable states handed to
 * the constructor.
 */
package app.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import com.ralretia.player.MainActivity;
import com.ralretia.player.core.AppTheme;
import com.ralretia.player.data.models.ContentSection;
import com.ralretia.player.data.models.MediaItem;
import com.ralretia.player.data.models.UserAccount;
import com.ralretia.player.data.models.YouTubeConfig;
import com.ralretia.player.data.repository.AccountRepository;
import com.ralretia.player.data.repository.ContentRepository;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.home.sections.HomeScreenKt;
import app.home.sections.MainScreensKt;
import app.home.sections.MainTab;
import app.home.ui.HomeContent;
import app.home.ui.LiveTvComponents;
import app.playlist.ui.SettingsComponents;
import app.playlist.ui.YouTubeComposables;
import app.ui.main.PlayerUtils;
import app.library.ContentScreenKt;
import app.playlist.ui.Theme5HomeScreenKt;
import app.ui.helpers.ComposeHelpers;
import app.ui.util.ComposeUtils;
import app.viewmodel.CarouselState;
import app.viewmodel.HomeViewModel;
import app.viewmodel.YouTubeViewModel;
import app.youtube.YouTubeSelectAction;

/**
 * Serves as a two-argument function (Composer, change flags) that returns Unit, so it can be
 * passed wherever a composable lambda of that shape is expected.
 */
public final class ScreenContent implements Function2 {
    /**
     * Two home variants collect its hero-item flow, and the other three home renderers receive it
     * whole.
     */
    public final CarouselState carouselState;
    /**
     * Handed to the click handlers; composer.changed on it decides whether those handlers are
     * rebuilt on a later pass.
     */
    public final MainActivity activity;
    /**
     * Passed to most screens and click handlers; a different instance, found by changedInstance,
     * rebuilds the handlers that hold it.
     */
    public final ContentRepository contentRepository;
    /**
     * Only the YouTube branch (tab ordinal 5) uses it, passing it straight to the section
     * composable.
     */
    public final YouTubeViewModel youTubeViewModel;
    /**
     * Read as a YouTubeConfig by three home variants, and cast to MutableState on tab ordinal 5 to
     * build the selection action.
     */
    public final State youTubeConfigState;
    /**
     * Passed only to the settings screen on tab ordinal 7.
     */
    public final HomeViewModel homeViewModel;
    /**
     * Together with accountRepository, used only to build the logout callback on tab ordinal 7.
     */
    public final CoroutineScope coroutineScope;
    public final AccountRepository accountRepository;
    /**
     * Holds a MainTab whose ordinal picks the branch in invoke; many remembered callbacks capture
     * this same state object.
     */
    public final MutableState selectedTabState;
    /**
     * Holds an AppTheme that picks the home variant on tab ordinal 0 and the modern-or-other
     * wiring on ordinals 2 to 4.
     */
    public final State themeState;
    /**
     * Read as a UserAccount only by the two home variants that collect hero items.
     */
    public final State userAccountState;
    /**
     * This state and the continue-watching, player, refresh and session states are never read
     * here; they are only captured by the callbacks built in invoke.
     */
    public final MutableState searchState;
    public final MutableState continueWatchingState;
    public final MutableState playerState;
    /**
     * Read through Theme5HomeScreenKt.readBooleanState and negated before it reaches each home
     * variant.
     */
    public final State loadingState;
    /**
     * Its value is read as a Number and passed as an int to each home variant; a value of any
     * other type throws ClassCastException.
     */
    public final State itemCountState;
    /**
     * Captured by the media click handlers and by the setter callbacks on the home, movies and
     * series branches.
     */
    public final MutableState selectedMediaState;
    public final MutableState refreshState;
    public final MutableState sessionState;

    /**
     * loadingState and itemCountState arrive as MutableState but are stored in fields of type State.
     * invoke casts loadingState back to the narrower type. That field must keep holding an object of
     * the parameter type, or the cast throws ClassCastException.
     */
    public ScreenContent(CarouselState carouselState, MainActivity activity, ContentRepository contentRepository,
            YouTubeViewModel youTubeViewModel, State youTubeConfigState, HomeViewModel homeViewModel,
            CoroutineScope coroutineScope, AccountRepository accountRepository, MutableState selectedTabState, State themeState,
            State userAccountState, MutableState searchState, MutableState continueWatchingState, MutableState playerState,
            MutableState loadingState, MutableState itemCountState, MutableState selectedMediaState, MutableState refreshState,
            MutableState sessionState) {
        // Only references are stored and no state value is read here, so each composition pass
        // reads the current values inside invoke.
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

    /**
     * The composer calls this with itself and a change-flag word. Every path returns Unit except
     * the unknown-tab branch, which throws. Each branch must close exactly the groups it opened,
     * because the composer pairs start and end calls to track its slots.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The first argument must be a Composer and the second a Number, or the casts throw
        // ClassCastException.
        Composer composer = (Composer) composerArg;
        Composer skipComposer;
        // Skips this group when the inputs are unchanged
        if ((((Number) changedArg).intValue() & 3) == 2 && (skipComposer = composer).getSkipping()) {
            // Keeps the output of the previous pass and jumps past this group's slots, so no state
            // is read and no callback is built on this path.
            skipComposer.skipToGroupEnd();
        } else {
            // Reading the state during composition subscribes this body to it, so choosing another
            // tab recomposes this body and switches the branch. A null value throws
            // NullPointerException at ordinal().
            int tabIndex = ((MainTab) selectedTabState.getValue()).ordinal();
            // Marks a remember slot that has never been written. Each remember step below compares
            // against it by identity, so it builds its callback only on the first pass.
            Object empty = Composer.Companion.getEmpty();
            // Ordinals 0 to 7 each have a branch; any larger ordinal reaches the default branch
            // and throws.
            switch (tabIndex) {
                case 0:
                    {
                        Composer composerImpl = composer;
                        // Each branch opens its own replace group with a fixed key, so a tab
                        // switch replaces the old branch's slots rather than reading them as
                        // another layout's.
                        composerImpl.startReplaceGroup(1813961045);
                        AppTheme theme = (AppTheme) themeState.getValue();
                        // Turns the theme ordinal into a case number; 1 to 4 have their own
                        // renderer and any other number takes the default branch.
                        int themeIndex = EnumSwitchMaps.$SwitchMap$com$ralretia$player$core$AppTheme[theme.ordinal()];
                        switch (themeIndex) {
                            case 1:
                                {
                                    composerImpl.startReplaceGroup(1813932680);
                                    // Collects the hero-item flow into a State owned by this
                                    // branch's group; each new emission recomposes the branch, and
                                    // the list read below is the latest value.
                                    State itemsState = SnapshotStateKt.collectAsState(carouselState.getHeroItems(), null, composerImpl, 0, 1);
                                    UserAccount userAccount = (UserAccount) userAccountState.getValue();
                                    List recentItems = (List) itemsState.getValue();
                                    // Each callback sits in its own small group: open it, read the
                                    // slot, build and store only on the first pass, then close it.
                                    // These callbacks capture only state objects, so once stored
                                    // they are never rebuilt.
                                    composerImpl.startReplaceGroup(751263967);
                                    Object rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        // Each ScreenSwitchAction or SimpleStateAction gets a
                                        // state and an integer, passed as given; the integer
                                        // differs between call sites.
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 15);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onContinueWatchingClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751267550); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 17);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onLiveChannelsClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751271102); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 26);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onYoutubeClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751274646); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        // The search action captures searchState rather than the
                                        // tab state, so it writes to a different state from the
                                        // tab actions around it.
                                        rememberedValue = new SimpleStateAction(searchState, 3);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onSearchClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751278016); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(selectedTabState, 9);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onSettingsClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751281627); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(continueWatchingState, 10);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onContinueWatchingHomeSelect = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751284856); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(playerState, 11);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onPlayClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup();
                                    // The loading flag is negated on the way in, so a true loading
                                    // value arrives as false. The item count is read on every pass
                                    // because it sits outside any remember group.
                                    HomeScreenKt.HomeScreen(userAccount, recentItems, onContinueWatchingClick, onLiveChannelsClick,
                                            onYoutubeClick, onSearchClick, onSettingsClick, onContinueWatchingHomeSelect,
                                            onPlayClick, !Theme5HomeScreenKt.readBooleanState((MutableState) loadingState),
                                            ((Number) itemCountState.getValue()).intValue(), null, composerImpl, 0, 0, 2048);
                                    composerImpl.endReplaceGroup();
                                    break;
                                }
                            case 2:
                                {
                                    // The three section-based variants (case numbers 2, 3 and the
                                    // default) share this wiring and differ only in keys, integers
                                    // and the renderer called.
                                    composerImpl.startReplaceGroup(1815388502);
                                    composerImpl.startReplaceGroup(751303405);
                                    // Both checks are joined with | rather than ||, so each
                                    // changed call always runs and records its argument in the
                                    // slot table; short-circuiting would skip one record and shift
                                    // the slots after it.
                                    boolean changed = composerImpl.changed(activity) | composerImpl.changedInstance(contentRepository);
                                    Object rememberedValue = composerImpl.rememberedValue();
                                    // The handler is rebuilt on the first pass or whenever the
                                    // activity or repository differs from the last pass, so it
                                    // never holds an older activity or repository.
                                    if (changed || rememberedValue == empty) {
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 5);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function1 onMediaItemClick = (Function1) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751306290); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        // This setter captures only selectedMediaState, so it is
                                        // built once and kept.
                                        rememberedValue = new StateSetterCallback(selectedMediaState, 12);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function1 onSeriesClick = (Function1) rememberedValue;
                                    composerImpl.endReplaceGroup();
                                    // The second handler has its own key and its own changed
                                    // checks, so the two handlers are cached separately even
                                    // though they share inputs.
                                    composerImpl.startReplaceGroup(751309359);
                                    boolean changedAgain = composerImpl.changed(activity) | composerImpl.changedInstance(contentRepository);
                                    rememberedValue = composerImpl.rememberedValue();
                                    if (changedAgain || rememberedValue == empty) {
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 6);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function1 onLiveChannelClick = (Function1) rememberedValue;
                                    composerImpl.endReplaceGroup();
                                    // Read outside any remember group, so a new config value
                                    // recomposes this branch and reaches the renderer directly.
                                    YouTubeConfig youTubeConfig = (YouTubeConfig) youTubeConfigState.getValue();
                                    composerImpl.startReplaceGroup(751315039);
                                    rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 24);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onCategoryClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751318779); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(continueWatchingState, 1);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onReturnToSections = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751322208); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(selectedTabState, 6);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onRefreshLiveTvCache = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup();
                                    // ScreenStates.readBoolean and readInt take MutableState, hence the
                                    // casts from the State fields. These casts rely on the
                                    // constructor having stored MutableState objects.
                                    boolean enabled = !Theme5HomeScreenKt.readBooleanState((MutableState) loadingState);
                                    int itemCount = ((Number) itemCountState.getValue()).intValue();
                                    // firstItemOf builds a new wrapper each time this line runs,
                                    // so this argument is a fresh object on every pass while the
                                    // handler inside it stays the remembered one.
                                    MainScreensKt.HomeContent(this.carouselState, onMediaItemClick, onSeriesClick, firstItemOf(onLiveChannelClick),
                                            youTubeConfig, onCategoryClick, onReturnToSections, onRefreshLiveTvCache, enabled,
                                            itemCount, null, composerImpl, 0, 0, 1024);
                                    composerImpl.endReplaceGroup();
                                    break;
                                }
                            case 3:
                                {
                                    composerImpl.startReplaceGroup(1816558318);
                                    composerImpl.startReplaceGroup(751342381);
                                    boolean changed = composerImpl.changed(activity) | composerImpl.changedInstance(contentRepository);
                                    Object rememberedValue = composerImpl.rememberedValue();
                                    if (changed || rememberedValue == empty) {
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 7);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function1 onMediaItemClick = (Function1) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751345266); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new StateSetterCallback(selectedMediaState, 13);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function1 onSeriesClick = (Function1) rememberedValue;
                                    composerImpl.endReplaceGroup();
                                    composerImpl.startReplaceGroup(751348335);
                                    boolean changedAgain = composerImpl.changed(activity) | composerImpl.changedInstance(contentRepository);
                                    rememberedValue = composerImpl.rememberedValue();
                                    if (changedAgain || rememberedValue == empty) {
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 8);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function1 onLiveChannelClick = (Function1) rememberedValue;
                                    composerImpl.endReplaceGroup();
                                    // As in the branch before, the config is read after the
                                    // handler groups and before the state actions, keeping the
                                    // same slot order on every pass.
                                    YouTubeConfig youTubeConfig = (YouTubeConfig) youTubeConfigState.getValue();
                                    composerImpl.startReplaceGroup(751354015);
                                    rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(selectedTabState, 12);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onCategoryClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751357755); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(continueWatchingState, 13);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onReturnToSections = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751361184); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new SimpleStateAction(selectedTabState, 14);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onRefreshLiveTvCache = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup();
                                    boolean enabled = !Theme5HomeScreenKt.readBooleanState((MutableState) loadingState);
                                    int itemCount = ((Number) itemCountState.getValue()).intValue();
                                    // Wired like the branch before, with its own remembered
                                    // callbacks; only the renderer called differs.
                                    HomeContent.HomeScreen(this.carouselState, onMediaItemClick, onSeriesClick, firstItemOf(onLiveChannelClick),
                                            youTubeConfig, onCategoryClick, onReturnToSections, onRefreshLiveTvCache, enabled,
                                            itemCount, null, composerImpl, 0, 0, 1024);
                                    composerImpl.endReplaceGroup();
                                    break;
                                }
                            case 4:
                                {
                                    composerImpl.startReplaceGroup(1817769519);
                                    // The collection belongs to this branch's group, so when the
                                    // theme changes away from this variant the group is replaced
                                    // and the collection ends with it.
                                    State itemsState = SnapshotStateKt.collectAsState(carouselState.getHeroItems(), null, composerImpl, 0, 1);
                                    UserAccount userAccount = (UserAccount) userAccountState.getValue();
                                    List recentItems = (List) itemsState.getValue();
                                    composerImpl.startReplaceGroup(751387519);
                                    Object rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 16);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onContinueWatchingClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751391102); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 18);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onLiveChannelsClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751394654); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 19);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onYoutubeClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751398198); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        // This action captures searchState, so it writes to the
                                        // search state while its neighbours write to the tab
                                        // state.
                                        rememberedValue = new ScreenSwitchAction(searchState, 20);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onSearchClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751401568); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 21);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onSettingsClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751405179); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(continueWatchingState, 22);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onContinueWatchingHomeSelect = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751408408); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(playerState, 23);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onPlayClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup();
                                    // Receives the same eleven values, in the same order, as the
                                    // first home variant.
                                    Theme5HomeScreenKt.renderThemeHomeScreen(userAccount, recentItems, onContinueWatchingClick,
                                            onLiveChannelsClick, onYoutubeClick, onSearchClick, onSettingsClick,
                                            onContinueWatchingHomeSelect, onPlayClick, !Theme5HomeScreenKt.readBooleanState((MutableState) loadingState),
                                            ((Number) itemCountState.getValue()).intValue(), null, composerImpl, 0, 0, 2048);
                                    composerImpl.endReplaceGroup();
                                    break;
                                }
                            default:
                                {
                                    // Reached for any case number other than 1 to 4, with the same
                                    // wiring as the other section-based variants.
                                    composerImpl.startReplaceGroup(1819204664);
                                    composerImpl.startReplaceGroup(751426445);
                                    boolean changed = composerImpl.changed(activity) | composerImpl.changedInstance(contentRepository);
                                    Object rememberedValue = composerImpl.rememberedValue();
                                    if (changed || rememberedValue == empty) {
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 1);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function1 onMediaItemClick = (Function1) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751429330); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new StateSetterCallback(selectedMediaState, 7);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function1 onSeriesClick = (Function1) rememberedValue;
                                    composerImpl.endReplaceGroup();
                                    composerImpl.startReplaceGroup(751432399);
                                    boolean changedAgain = composerImpl.changed(activity) | composerImpl.changedInstance(contentRepository);
                                    rememberedValue = composerImpl.rememberedValue();
                                    if (changedAgain || rememberedValue == empty) {
                                        rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 2);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function1 onLiveChannelClick = (Function1) rememberedValue;
                                    composerImpl.endReplaceGroup();
                                    YouTubeConfig youTubeConfig = (YouTubeConfig) youTubeConfigState.getValue();
                                    composerImpl.startReplaceGroup(751438079);
                                    rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 25);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onCategoryClick = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751441819); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(continueWatchingState, 27);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onReturnToSections = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751445248); rememberedValue = composerImpl.rememberedValue();
                                    if (rememberedValue == empty) {
                                        rememberedValue = new ScreenSwitchAction(selectedTabState, 28);
                                        composerImpl.updateRememberedValue(rememberedValue);
                                    }
                                    Function0 onRefreshLiveTvCache = (Function0) rememberedValue;
                                    composerImpl.endReplaceGroup();
                                    boolean enabled = !Theme5HomeScreenKt.readBooleanState((MutableState) loadingState);
                                    int itemCount = ((Number) itemCountState.getValue()).intValue();
                                    Theme5HomeScreenKt.renderHomeContent(this.carouselState, onMediaItemClick, onSeriesClick,
                                            firstItemOf(onLiveChannelClick), youTubeConfig, onCategoryClick, onReturnToSections,
                                            onRefreshLiveTvCache, enabled, itemCount, null, composerImpl, 0, 0, 1024);
                                    composerImpl.endReplaceGroup();
                                    break;
                                }
                        }
                        // Closes the outer theme group for tab ordinal 0, whichever variant ran
                        // inside it.
                        composerImpl.endReplaceGroup();
                        break;
                    }
                case 1:
                    {
                        Composer composerImpl = composer;
                        // The search tab needs only one handler, rebuilt when the activity or
                        // repository changes; the repository also goes to the screen directly.
                        composerImpl.startReplaceGroup(1824674180);
                        composerImpl.startReplaceGroup(751603145);
                        boolean changed = composerImpl.changed(activity) | composerImpl.changedInstance(contentRepository);
                        Object rememberedValue = composerImpl.rememberedValue();
                        if (changed || rememberedValue == empty) {
                            rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 3);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        Function1 onMediaItemClick = (Function1) rememberedValue;
                        composerImpl.endReplaceGroup();
                        // The repository's $stable value is passed as the callee's change-flag
                        // word.
                        ComposeHelpers.searchScreen(contentRepository, onMediaItemClick, null, composerImpl, ContentRepository.$stable, 0);
                        composerImpl.endReplaceGroup();
                        break;
                    }
                case 2:
                    {
                        Composer composerImpl = composer;
                        composerImpl.startReplaceGroup(1820463357);
                        // Compares by identity with one enum constant, so every other theme, and a
                        // null value, takes the else branch.
                        if ((AppTheme) themeState.getValue() == AppTheme.M3UFY_MODERN) {
                            composerImpl.startReplaceGroup(1820521792);
                            composerImpl.startReplaceGroup(751471047);
                            boolean changed = composerImpl.changed(activity) | composerImpl.changedInstance(contentRepository);
                            Object rememberedValue = composerImpl.rememberedValue();
                            if (changed || rememberedValue == empty) {
                                // Both theme branches build this handler from the same inputs;
                                // only the final integer differs, and it is passed as given.
                                rememberedValue = new LiveChannelClickHandler(activity, contentRepository, 0);
                                composerImpl.updateRememberedValue(rememberedValue);
                            }
                            Function1 onLiveChannelClick = (Function1) rememberedValue;
                            // Built once, because it captures only the tab state.
                            composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751486332); rememberedValue = composerImpl.rememberedValue();
                            if (rememberedValue == empty) {
                                rememberedValue = new ScreenSwitchAction(selectedTabState, 29);
                                composerImpl.updateRememberedValue(rememberedValue);
                            }
                            Function0 onShowParentalControls = (Function0) rememberedValue;
                            composerImpl.endReplaceGroup();
                            // ORs the repository's $stable bits with a fixed value to form the
                            // callee's change-flag word, so the fixed part is tied to that
                            // callee's parameter list.
                            int changedFlags = ContentRepository.$stable | 0x180;
                            LiveTvComponents.renderLiveTvContent(contentRepository, onLiveChannelClick,
                                onShowParentalControls, null, composerImpl, changedFlags, 8);
                            composerImpl.endReplaceGroup();
                        } else {
                            // This branch has one remember group where the modern branch has two,
                            // and it builds its ScreenSwitchAction inline, so a new action object
                            // is passed on every pass.
                            composerImpl.startReplaceGroup(1821390505);
                            composerImpl.startReplaceGroup(751497708);
                            boolean changed = composerImpl.changed(activity) | composerImpl.changedInstance(contentRepository);
                            Object rememberedValue = composerImpl.rememberedValue();
                            if (changed || rememberedValue == empty) {
                                rememberedValue = new LiveChannelClickHandler(activity, contentRepository, 1);
                                composerImpl.updateRememberedValue(rememberedValue);
                            }
                            Function1 onLiveChannelClick = (Function1) rememberedValue;
                            composerImpl.endReplaceGroup();
                            // ChannelComposablesKt.LiveTvScreen isn't in the tree: the other themes get the
                            // same browser, its back going HOME.
                            LiveTvComponents.renderLiveTvContent(contentRepository, onLiveChannelClick,
                                new ScreenSwitchAction(selectedTabState, 29), null, composerImpl, ContentRepository.$stable, 8);
                            composerImpl.endReplaceGroup();
                        }
                        composerImpl.endReplaceGroup();
                        break;
                    }
                case 3:
                    {
                        Composer composerImpl = composer;
                        composerImpl.startReplaceGroup(1822226544);
                        // Uses the same identity test as the live tab, so only M3UFY_MODERN takes
                        // the first branch.
                        if ((AppTheme) themeState.getValue() == AppTheme.M3UFY_MODERN) {
                            composerImpl.startReplaceGroup(1822297782);
                            composerImpl.startReplaceGroup(751528306);
                            // Has no changed check: the setter captures only selectedMediaState,
                            // so the stored object is reused even when the activity or repository
                            // changes.
                            Object rememberedValue = composerImpl.rememberedValue();
                            if (rememberedValue == empty) {
                                rememberedValue = new StateSetterCallback(selectedMediaState, 8);
                                composerImpl.updateRememberedValue(rememberedValue);
                            }
                            Function1 onBackClick = (Function1) rememberedValue;
                            composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751531036); rememberedValue = composerImpl.rememberedValue();
                            if (rememberedValue == empty) {
                                rememberedValue = new SimpleStateAction(selectedTabState, 0);
                                composerImpl.updateRememberedValue(rememberedValue);
                            }
                            Function0 onRefreshMovieCache = (Function0) rememberedValue;
                            composerImpl.endReplaceGroup();
                            // The same kind of change-flag word as on the live tab, with different
                            // fixed bits, so it must track the movies call's parameters.
                            int changedFlags = ContentRepository.$stable | 0x1b0;
                            // MoviesScreen is not in the tree: the movie browser of the other themes stands in.
                            PlayerUtils.moviesScreen(contentRepository, onBackClick, null, composerImpl, changedFlags);
                            composerImpl.endReplaceGroup();
                        } else {
                            composerImpl.startReplaceGroup(1822763526);
                            composerImpl.startReplaceGroup(751541906);
                            Object rememberedValue = composerImpl.rememberedValue();
                            if (rememberedValue == empty) {
                                rememberedValue = new StateSetterCallback(selectedMediaState, 9);
                                composerImpl.updateRememberedValue(rememberedValue);
                            }
                            Function1 onBackClick = (Function1) rememberedValue;
                            composerImpl.endReplaceGroup();
                            // Differs from the modern call only in its setter instance and its
                            // fixed change-flag bits.
                            PlayerUtils.moviesScreen(contentRepository, onBackClick, null, composerImpl, ContentRepository.$stable | 0x30);
                            composerImpl.endReplaceGroup();
                        }
                        composerImpl.endReplaceGroup();
                        break;
                    }
                case 4:
                    {
                        Composer composerImpl = composer;
                        composerImpl.startReplaceGroup(1823202734);
                        if ((AppTheme) themeState.getValue() == AppTheme.M3UFY_MODERN) {
                            composerImpl.startReplaceGroup(1823273941);
                            composerImpl.startReplaceGroup(751559826);
                            Object rememberedValue = composerImpl.rememberedValue();
                            if (rememberedValue == empty) {
                                // The setter is stored under a key that belongs to this theme
                                // branch, so switching theme builds a separate setter.
                                rememberedValue = new StateSetterCallback(selectedMediaState, 10);
                                composerImpl.updateRememberedValue(rememberedValue);
                            }
                            Function1 onBackClick = (Function1) rememberedValue;
                            composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751562556); rememberedValue = composerImpl.rememberedValue();
                            if (rememberedValue == empty) {
                                rememberedValue = new SimpleStateAction(selectedTabState, 2);
                                composerImpl.updateRememberedValue(rememberedValue);
                            }
                            Function0 onRefreshSeriesCache = (Function0) rememberedValue;
                            composerImpl.endReplaceGroup();
                            int changedFlags = ContentRepository.$stable | 0x1b0;
                            // SeriesScreen is not in the tree: the series browser of the other themes stands in.
                            ComposeUtils.SeriesBrowser(contentRepository, onBackClick, null, composerImpl, changedFlags, 0);
                            composerImpl.endReplaceGroup();
                        } else {
                            composerImpl.startReplaceGroup(1823740677);
                            composerImpl.startReplaceGroup(751573458);
                            Object rememberedValue = composerImpl.rememberedValue();
                            if (rememberedValue == empty) {
                                rememberedValue = new StateSetterCallback(selectedMediaState, 11);
                                composerImpl.updateRememberedValue(rememberedValue);
                            }
                            Function1 onBackClick = (Function1) rememberedValue;
                            composerImpl.endReplaceGroup();
                            // Both theme branches call the same series browser; only the setter
                            // instance and the change-flag word differ.
                            ComposeUtils.SeriesBrowser(contentRepository, onBackClick, null, composerImpl,
                                ContentRepository.$stable | 0x30, 0);
                            composerImpl.endReplaceGroup();
                        }
                        // Closes the outer series group, whichever theme branch ran.
                        composerImpl.endReplaceGroup();
                        break;
                    }
                case 5:
                    {
                        Composer composerImpl = composer;
                        composerImpl.startReplaceGroup(1824166896);
                        composerImpl.startReplaceGroup(751586533);
                        // Rebuilt when the activity or the state object differs. The config value
                        // is not read here, so a new value inside the same state object leaves the
                        // stored action in place.
                        boolean changed = composerImpl.changed(activity) | composerImpl.changed(youTubeConfigState);
                        Object rememberedValue = composerImpl.rememberedValue();
                        if (changed || rememberedValue == empty) {
                            // This cast back to MutableState holds only because the constructor received
                            // youTubeConfigState as a MutableState.
                            MutableState configState = (MutableState) youTubeConfigState;
                            // Built only inside this if, so later passes reuse the stored action
                            // unchanged.
                            rememberedValue = new YouTubeSelectAction(activity, configState, 4);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        Function1 onYouTubeClicked = (Function1) rememberedValue;
                        composerImpl.endReplaceGroup();
                        // The view model goes to the section whole, and the only callback it gets
                        // is the remembered selection action.
                        YouTubeComposables.YouTubeSection(youTubeViewModel, onYouTubeClicked, null, composerImpl, 8);
                        composerImpl.endReplaceGroup();
                        break;
                    }
                case 6:
                    {
                        Composer composerImpl = composer;
                        composerImpl.startReplaceGroup(1825411329);
                        composerImpl.startReplaceGroup(751627017);
                        // The content tab uses the same handler pattern as the search tab, with
                        // its own final integer.
                        boolean changed = composerImpl.changed(activity) | composerImpl.changedInstance(contentRepository);
                        Object rememberedValue = composerImpl.rememberedValue();
                        if (changed || rememberedValue == empty) {
                            rememberedValue = new MediaItemClickHandler(activity, contentRepository, selectedMediaState, 4);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        Function1 onMediaItemClick = (Function1) rememberedValue;
                        composerImpl.endReplaceGroup();
                        // Passes the repository's $stable bits as its change flags, as the search
                        // tab does.
                        ContentScreenKt.ContentScreen(contentRepository, onMediaItemClick, null, composerImpl, ContentRepository.$stable, 0);
                        composerImpl.endReplaceGroup();
                        break;
                    }
                case 7:
                    {
                        Composer composerImpl = composer;
                        composerImpl.startReplaceGroup(1826185182);
                        composerImpl.startReplaceGroup(751650614);
                        Object rememberedValue = composerImpl.rememberedValue();
                        if (rememberedValue == empty) {
                            // The three state actions for settings are built once, because they
                            // capture only states.
                            rememberedValue = new SimpleStateAction(searchState, 4);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        Function0 onBackClick = (Function0) rememberedValue;
                        composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751653588); rememberedValue = composerImpl.rememberedValue();
                        if (rememberedValue == empty) {
                            rememberedValue = new SimpleStateAction(refreshState, 5);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        Function0 onRefreshCache = (Function0) rememberedValue;
                        composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751656571); rememberedValue = composerImpl.rememberedValue();
                        if (rememberedValue == empty) {
                            rememberedValue = new SimpleStateAction(continueWatchingState, 7);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        Function0 onProfileClick = (Function0) rememberedValue;
                        composerImpl.endReplaceGroup();
                        composerImpl.startReplaceGroup(751663822);
                        // Copying to locals means the same objects are both tested for change and
                        // captured by the callback.
                        CoroutineScope scope = this.coroutineScope;
                        boolean scopeChanged = composerImpl.changedInstance(scope);
                        AccountRepository repository = accountRepository;
                        // The scope and repository are checked by instance and the activity by
                        // changed; | keeps all three calls running so each records its slot.
                        boolean changed = scopeChanged | composerImpl.changedInstance(repository) | composerImpl.changed(activity);
                        rememberedValue = composerImpl.rememberedValue();
                        if (changed || rememberedValue == empty) {
                            // Captures the scope, repository, activity and session state together,
                            // so a change in any of the first three replaces it with one holding
                            // the current objects.
                            rememberedValue = new CallbackAction(scope, repository, activity, sessionState);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        Function0 onLogout = (Function0) rememberedValue;
                        // Group keys need not ascend; each one only has to stay paired with the
                        // same call site across passes.
                        composerImpl.endReplaceGroup(); composerImpl.startReplaceGroup(751659452); rememberedValue = composerImpl.rememberedValue();
                        if (rememberedValue == empty) {
                            rememberedValue = new SimpleStateAction(selectedTabState, 8);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        Function0 onCloseClick = (Function0) rememberedValue;
                        composerImpl.endReplaceGroup();
                        // The settings screen gets the view model and five remembered callbacks,
                        // in the order built above.
                        SettingsComponents.SettingsScreen(homeViewModel, onBackClick, onRefreshCache, onProfileClick,
                                onLogout, onCloseClick, null, composerImpl, 200120, 64);
                        composerImpl.endReplaceGroup();
                        break;
                    }
                default:
                    {
                        Composer composerImpl = composer;
                        // Opens and closes an empty group so the start and end calls are balanced
                        // before the exception leaves.
                        composerImpl.startReplaceGroup(751256751);
                        composerImpl.endReplaceGroup();
                        // A MainTab ordinal of 8 or more ends composition with this exception.
                        throw new NoWhenBranchMatchedException();
                    }
            }
        }
        // Both the skip path and every branch that does not throw reach this return.
        return Unit.INSTANCE;
    }

    // The rails' See All hands over a section, while the handler passed there takes an item (it
    // resumes one): the section's first item is the one resumed.
    private static Function1 firstItemOf(Function1 onItem) {
        // Returns a new wrapper on each call; it holds onItem and does nothing until it is
        // invoked.
        return section -> {
            // The argument must be a ContentSection, or the cast throws ClassCastException.
            List items = ((ContentSection) section).getItems();
            // An empty section does nothing. For a section of three items, only the item at index
            // 0 reaches onItem and the other two are ignored.
            if (!items.isEmpty()) {
                onItem.invoke(items.get(0));
            }
            // Returns Unit whether or not an item was handed on.
            return Unit.INSTANCE;
        };
    }
}
