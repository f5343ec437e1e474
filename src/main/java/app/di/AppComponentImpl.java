/*
 * Builds the app's dependency graph by hand, in the shape dagger.android expects: a root component
 * that holds the application-wide providers, and one nested subcomponent per activity type that
 * builds fragment and dialog injectors on demand. Control starts at
 * builder().appModule(...).build(). inject(PelriVelApp) then gives the application a dispatching
 * injector keyed by class, whose entries lead to the activity subcomponent factories. Each
 * activity subcomponent in turn gives its activity a larger class-keyed map that also covers its
 * own fragments and dialogs. Providers wrapped in DoubleCheck are created once per component and
 * shared; the rest call their module or factory again on every get().
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.normenix.pelrivel.PelriVelApp;
import com.normenix.pelrivel.models.PelriVelInput;
import com.normenix.pelrivel.onboarding.OnboardingActivity;
import com.normenix.pelrivel.ui.about.AboutFragment;
import com.normenix.pelrivel.ui.browse.BrowseFragment;
import com.normenix.pelrivel.ui.export.ExportFragment;
import com.normenix.pelrivel.ui.home.HomeActivity;
import com.normenix.pelrivel.ui.home.HomeFragment;
import com.normenix.pelrivel.ui.job.list.JobListFragment;
import com.normenix.pelrivel.ui.job.manage.ManageJobActivity;
import com.normenix.pelrivel.ui.job.manage.ManageJobFragment;
import com.normenix.pelrivel.ui.settings.SettingsActivity;
import com.normenix.pelrivel.ui.statistics.StatisticsFragment;
import com.normenix.pelrivel.ui.pelrivel.detail.DetailPelrivelActivity;
import com.normenix.pelrivel.ui.pelrivel.detail.DetailPelrivelFragment;
import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelActivity;
import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelFragment;
import com.normenix.pelrivel.ui.pelrivel.manage.autofill.ManagePelrivelAutofillFragment;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.channels.SendChannel;

import about.AboutFragmentSubcomponent;
import ads.NativeAdRepository;
import app.autofill.AutofillDialogFragment;
import autofill.AutofillDialogInjection;
import autofill.ManageWorktrackAutofillInjection;
import browse.BrowseFragmentInjection;
import browse.BrowseFragmentSubcomponent;
import browse.BrowseViewModel;
import browse.BrowseViewModel_Factory;
import browse.ContentFragmentSubcomponent;
import browse.FavoriteFragmentSubcomponent;
import browse2.BrowseListFragment;
import browselist.BrowseListFragmentInjection;
import app.rules.DurationCalculator;
import content.ContentFragment;
import content.ContentFragmentInjection;
import app.data.records.AppComponentSetter;
import app.parse.DbHelper;
import app.store.InputItemStore;
import app.store.JsonStore;
import app.parse.WorkTrackInputHelper;
import data.WorkTrackInputHelperFactory;
import app.store.PelrivelStore;
import data.WorktrackStoreFactory;
import app.data.records.AppDatabase;
import app.parse.PelriVelParser;
import detail.DetailWorktrackActivitySubcomponent;
import detail.DetailWorktrackFragmentInjection;
import detail.DetailWorktrackFragmentSubcomponent;
import com.squareup.moshi.Moshi;
import app.export.DateFilterSheet;
import export.DateFilterSheetInjection;
import export.DateFilterSheetSubcomponent;
import export.ExportFragmentInjection;
import export.ExportFragmentSubcomponent;
import app.export.ExportViewModel;
import export.ExportViewModel_Factory;
import app.export.ExportFileProvider;
import format.ActivityInjection;
import app.format.DisplayFormatter;
import home.HomeActivityInjection;
import home.HomeActivitySubcomponent;
import home.HomeFragmentInjection;
import home.HomeFragmentSubcomponent;
import di.home.ProvidersModule;
import home.HomeProvidersModule_AdRepositoryProviderFactory;
import home.HomeProvidersModule_NavigatorProviderFactory;
import home.HomeProvidersModule_SupportDateTimePickerProviderFactory;
import di.home.HomeViewModel;
import home.HomeViewModelProvider;
import jobedit.AddNightShiftDialogSubcomponent;
import jobedit.JobEditDialog;
import jobedit.JobEditDialogInjection;
import jobedit.JobEditDialogSubcomponent;
import jobedit.JobPickerDialog;
import jobedit.JobPickerDialogInjection;
import jobedit.ManageJobActivitySubcomponent;
import jobedit.ManageJobFragmentInjection;
import jobedit.ManageJobFragmentSubcomponent;
import jobedit.ManageJobModule;
import jobedit.ManageJobPickerSubcomponent;
import jobedit.OvertimeDialogSubcomponent;
import joblist.JobListFragmentInjection;
import joblist.JobListFragmentSubcomponent;
import joblist.JobListViewModel;
import joblist.JobListViewModelProvider;
import chart.stacked.HomeNavigator;
import chart.stacked.ChartPresenter;
import app.nightshift.AddNightShiftDialog;
import nightshift.AddNightShiftDialogInjection;
import onboarding.OnboardingInjection;
import onboarding.OnboardingSubcomponent;
import onboarding.OnboardingViewModel;
import onboarding.OnboardingViewModelProvider;
import app.overtime.ui.OvertimeDialog;
import overtime.OvertimeDialogInjection;
import app.picker.DateTimePickerPresenter;
import app.picker.TimePickerPresenter;
import app.util.ObservableMap;
import app.picker.PickerHost;
import app.html.CssExporter;
import settings.SettingsActivitySubcomponent;
import app.settings.SettingsFragment;
import settings.SettingsFragmentInjection;
import settings.SettingsFragmentSubcomponent;
import stats.StatisticsBindingSubcomponent;
import app.stats.StatisticsFragment2;
import stats.StatisticsFragment2Injection;
import stats.StatisticsFragmentInjection;
import stats.StatisticsFragmentSubcomponent;
import app.stats.StatsViewModel;
import stats.StatsViewModel_Factory;
import com.squareup.sqldelight.db.SqlDriver;
import viewmodel.ViewModelFactory;
import app.pelrivel.AddonViewModel;
import pelrivel.AddonViewModelProvider;
import pelrivel.AutofillDialogFragmentSubcomponent;
import app.pelrivel.BreakPickerFragment;
import pelrivel.BreakPickerFragmentInjection;
import pelrivel.BreakPickerFragmentSubcomponent;
import app.pelrivel.DurationDialogFragment;
import pelrivel.DurationDialogFragmentInjection;
import pelrivel.DurationDialogFragmentSubcomponent;
import app.pelrivel.JobInfoDialogFragment;
import pelrivel.JobInfoDialogFragmentInjection;
import pelrivel.JobInfoDialogFragmentSubcomponent;
import app.pelrivel.JobPickerDialogFragment;
import pelrivel.JobPickerDialogFragmentInjection;
import pelrivel.JobPickerDialogFragmentSubcomponent;
import app.pelrivel.ManageBreakViewModel;
import pelrivel.ManageBreakViewModelProvider;
import pelrivel.ManagePelrivelActivityInjection;
import pelrivel.ManagePelrivelActivitySubcomponent;
import pelrivel.ManagePelrivelAutofillFragmentSubcomponent;
import pelrivel.ManagePelrivelDialogInjection;
import app.pelrivel.ManagePelrivelDialogInjector;
import pelrivel.ManagePelrivelDialogSubcomponent;
import pelrivel.ManagePelrivelFragmentInjection;
import pelrivel.ManagePelrivelFragmentSubcomponent;
import pelrivel.ManagePelrivelModule;
import pelrivel.ManagePelrivelModule_ProvideDateTimePickerPresenterFactory;
import pelrivel.ManagePelrivelModule_ProvidePickerPresenterFactory;
import pelrivel.ManagePelrivelModule_ProvideReceiveChannelFactory;
import pelrivel.ManagePelrivelModule_ProvideSelectionFactory;
import pelrivel.ManagePelrivelModule_ProvideSendChannelFactory;
import pelrivel.ManagePelrivelNightShiftDialogSubcomponent;
import pelrivel.ManagePelrivelOvertimeDialogSubcomponent;
import app.pelrivel.NoteDialogFragment;
import pelrivel.NoteDialogFragmentInjection;
import pelrivel.NoteDialogFragmentSubcomponent;
import pelrivel.PelrivelEditInjection;
import app.pelrivel.PelrivelEditInjector;
import pelrivel.PelrivelEditSubcomponent;

/**
 * The root component. Its fields are the app-scoped providers, and the nested subcomponents are
 * non-static inner classes, so they read these fields directly instead of receiving them as
 * parameters. Two instances made by two builds share no cached objects: each has its own
 * PelrivelStore, DisplayFormatter, DbHelper and SqlDriver. Code that wants one store per process
 * therefore has to keep to a single built component.
 */
public final class AppComponentImpl implements PelriVelMembersInjector {

    /**
     * Never null, because Builder.build() rejects a missing module before the constructor runs.
     * Every provider made in initialize captures the module through its parameter, so this field
     * matters only to the direct module calls in pelriVelInputFactory().
     */
    private final AppModule appModule;

    /**
     * Like the six fields after it, this is a plain anonymous provider that makes a new factory
     * object on each get(); those factories have no fields of their own, so this costs only an
     * allocation. All seven appear in the root map and again in every activity subcomponent's map.
     */
    private Provider<HomeActivitySubcomponent.Factory> homeActivityInjectorProvider;
    /**
     * Used as-is by the root map; OnboardingActivity has no map of its own, so its subcomponent
     * dispatches through the root injector.
     */
    private Provider<OnboardingSubcomponent.Factory> onboardingActivityInjectorProvider;
    private Provider<ManagePelrivelActivitySubcomponent.Factory> managePelrivelActivityInjectorProvider;
    private Provider<ManageJobActivitySubcomponent.Factory> manageJobActivityInjectorProvider;
    /**
     * The field name says Pelrivel while the factory type says Worktrack. Both refer to the same
     * binding, and the key it is filed under is DetailPelrivelActivity.class.
     */
    private Provider<DetailWorktrackActivitySubcomponent.Factory> detailPelrivelActivityInjectorProvider;
    private Provider<SettingsActivitySubcomponent.Factory> settingsActivityInjectorProvider;
    /**
     * Although it is declared with the activity providers, this one supplies the SettingsFragment
     * factory. Because it is in the root map and in every subcomponent map in this class, a
     * SettingsFragment can be dispatched under any of them.
     */
    private Provider<SettingsFragmentSubcomponent.Factory> serviceInjectorProvider;
    /**
     * Cached Context, read by the DbHelper, parser, input helper, SqlDriver, DisplayFormatter and
     * HomeViewModel providers, so all of them receive one object.
     */
    private Provider<Context> contextProvider;
    /**
     * Cached Moshi instance, going by the declared type. The JsonStore, input store and parser
     * providers and pelriVelInputFactory() all take it, so they share one Moshi object.
     */
    private Provider<Moshi> appDispatchersProvider;
    /**
     * Not cached: each get() runs the module method again. It is passed to the input helper
     * factory and the PelrivelStore factory, so whether those consumers share a JsonStore depends
     * on what the module returns.
     */
    private Provider<JsonStore> schedulerProvider;
    /**
     * Not cached. Like the JsonStore provider, it feeds both the input helper factory and the
     * PelrivelStore factory.
     */
    private Provider<DurationCalculator> clientProvider;
    /**
     * Cached DbHelper built from the Context; the parser provider is its only reader.
     */
    private Provider<DbHelper> databaseProvider;
    /**
     * Not cached, and read only by pelriVelInputFactoryProvider. pelriVelInputFactory() does not
     * use this field; it gets its SharedPreferences through the module's static proxy.
     */
    private Provider<SharedPreferences> sharedPreferencesProvider;
    /**
     * Not cached, and read only by the parser provider. Fragments and dialogs get their
     * InputItemStore from pelriVelInputFactory() instead.
     */
    private Provider<InputItemStore<PelriVelInput>> pelriVelInputFactoryProvider;
    /**
     * Not cached. Its five inputs are the module, Context, DbHelper, input store provider and
     * Moshi, and the input helper factory is its only reader.
     */
    private Provider<PelriVelParser> dataSourceProvider;
    /**
     * The one app-level provider made by a generated class factory rather than a module method, so
     * no module is passed to it. Its only reader is the SqlDriver provider.
     */
    private Provider<WorkTrackInputHelper> pelriVelInputHelperProvider;
    /**
     * Cached SqlDriver. Every AppDatabase built over it therefore shares one driver, even though
     * the AppDatabase provider itself is not cached.
     */
    private Provider<SqlDriver> syncManagerProvider;
    /**
     * Not cached; each get() asks the module again, always over the one cached SqlDriver provider.
     * Its only reader is the PelrivelStore factory.
     */
    private Provider<AppDatabase> syncControllerProvider;
    /**
     * Cached PelrivelStore, built from the AppDatabase, JsonStore and DurationCalculator
     * providers. Through those it sits on top of nearly everything initialize wires. The
     * application, HomeActivity, the Home, ManagePelrivel, ManageJob and Detail screens, and the
     * view-model providers all receive this one instance.
     */
    private Provider<PelrivelStore> pelriVelRepositoryProvider;
    /**
     * Cached DisplayFormatter built from the Context. It is the most widely injected object here:
     * almost every fragment and dialog gets it, as do the CssExporter provider and the
     * ExportViewModel factory.
     */
    private Provider<DisplayFormatter> analyticsProvider;
    /**
     * Not cached, and built from the module alone. The ExportViewModel factory is its only reader.
     */
    private Provider<ExportFileProvider> exporterProvider;
    /**
     * Not cached. It is built over the cached DisplayFormatter, so every CssExporter the module
     * makes is handed the same formatter. The ExportViewModel factory is its only reader.
     */
    private Provider<CssExporter> preferencesProvider;

    /**
     * The module must already be stored before initialize runs, because pelriVelInputFactory()
     * later reads this.appModule.
     */
    private AppComponentImpl(AppModule appModuleParam )
    {
        this.appModule = appModuleParam;
        // initialize only wires providers together and calls get() on none of them. Constructing
        // the component therefore builds none of the app's objects; the first real construction
        // happens in inject(PelriVelApp).
        initialize(appModuleParam);
    }

    /**
     * Callers must pass a module to appModule() before build(), or build() throws.
     */
    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Makes a new DispatchingAndroidInjector on every call, from the seven-entry root map and an
     * empty string-keyed map, so lookups go by class key alone. Apart from the application, the
     * Onboarding and Settings activity subcomponents use it, since they declare no
     * dispatchingInjector() of their own and resolve to this one.
     */
    private DispatchingAndroidInjector<Object> dispatchingInjector()
    {
        return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
    }

    /**
     * The size hint of 7 matches the seven put calls. The double raw cast widens each Provider of
     * a specific subcomponent factory to the map's Provider<AndroidInjector.Factory<?>>, which
     * Java generics would not accept directly. The cast is unchecked, so a provider filed under
     * the wrong class key still compiles and fails only when an instance of that class is
     * dispatched.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap()
    {
        return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(7)
                .put(HomeActivity.class, (Provider) (Provider) homeActivityInjectorProvider)
                .put(OnboardingActivity.class, (Provider) (Provider) onboardingActivityInjectorProvider)
                .put(ManagePelrivelActivity.class, (Provider) (Provider) managePelrivelActivityInjectorProvider)
                .put(ManageJobActivity.class, (Provider) (Provider) manageJobActivityInjectorProvider)
                .put(DetailPelrivelActivity.class, (Provider) (Provider) detailPelrivelActivityInjectorProvider)
                .put(SettingsActivity.class, (Provider) (Provider) settingsActivityInjectorProvider)
                .put(SettingsFragment.class, (Provider) (Provider) serviceInjectorProvider)
                .build();
    }

    /**
     * Only OnboardingViewModel can be built through this map. OnboardingActivity and the two
     * ManageJob dialogs that take a view-model factory get factories backed by it.
     * OnboardingViewModelProvider.create() runs again each time the map is built.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap()
    {
        return Collections.singletonMap(OnboardingViewModel.class, (Provider) OnboardingViewModelProvider.create());

    }

    /**
     * Called from exactly three injectors, all under ManagePelrivelActivity: the main fragment,
     * the autofill fragment and the autofill dialog. pelriVelInputFactoryProvider passes the
     * SharedPreferences and Moshi providers to the module; this path instead resolves both values
     * first and hands plain objects to the module's static proxy.
     */
    @SuppressWarnings("unchecked")
    private InputItemStore<PelriVelInput> pelriVelInputFactory()
    {
        // This calls the module methods directly rather than going through
        // pelriVelInputFactoryProvider, so a new call is made on every injection and nothing is
        // cached here. The SharedPreferences come from the module too. The dispatchers come from
        // the cached provider, so all stores share one dispatcher instance.
        return ProvideInputStoreFactory.proxyProvide(appModule, ProvidePreferencesFactory.proxyProvide(appModule), appDispatchersProvider.get());
    }

    /**
     * Wraps a freshly built one-entry map in a new ViewModelFactory on each call. Subcomponents
     * that declare their own viewModelFactory() shadow this method for all of their inner
     * injectors.
     */
    private ViewModelFactory viewModelFactory() {
        return new ViewModelFactory(viewModelMap());
    }

    /**
     * Order matters for the module and factory lines: each create(...) receives the current value
     * of the fields it depends on, so a field has to be assigned before any line that passes it.
     * For example, if the contextProvider line moved below the databaseProvider line, the DbHelper
     * factory would be handed null. The seven anonymous providers refer to inner classes and touch
     * outer fields only when invoked, so their position does not matter.
     */
    @SuppressWarnings("unchecked")
    private void initialize(AppModule appModuleParam)
    {
        // No DoubleCheck, so every dispatch for HomeActivity gets a new HomeSubcomponentFactory.
        // Only the subcomponent created from it holds per-activity state.
        this.homeActivityInjectorProvider = new Provider<HomeActivitySubcomponent.Factory>()
        {
            @Override
            public HomeActivitySubcomponent.Factory get()
            {
                return new HomeSubcomponentFactory();
            }

        };
        this.onboardingActivityInjectorProvider = new Provider<OnboardingSubcomponent.Factory>()
        {
            @Override
            public OnboardingSubcomponent.Factory get()
            {
                return new OnboardingSubcomponentFactory();
            }

        };
        this.managePelrivelActivityInjectorProvider = new Provider<ManagePelrivelActivitySubcomponent.Factory>()
        {
            @Override
            public ManagePelrivelActivitySubcomponent.Factory get()
            {
                return new ManagePelrivelSubcomponentFactory();
            }

        };
        this.manageJobActivityInjectorProvider = new Provider<ManageJobActivitySubcomponent.Factory>()
        {
            @Override
            public ManageJobActivitySubcomponent.Factory get()
            {
                return new ManageJobSubcomponentFactory();
            }

        };
        this.detailPelrivelActivityInjectorProvider = new Provider<DetailWorktrackActivitySubcomponent.Factory>()
        {
            @Override
            public DetailWorktrackActivitySubcomponent.Factory get()
            {
                return new DetailPelrivelSubcomponentFactory();
            }

        };
        this.settingsActivityInjectorProvider = new Provider<SettingsActivitySubcomponent.Factory>()
        {
            @Override
            public SettingsActivitySubcomponent.Factory get()
            {
                return new SettingsActivityInjectorFactory();
            }

        };
        // The SettingsFragment binding is set up at root level, next to the activity bindings, and
        // is not tied to the SettingsActivity subcomponent.
        this.serviceInjectorProvider = new Provider<SettingsFragmentSubcomponent.Factory>()
        {
            @Override
            public SettingsFragmentSubcomponent.Factory get()
            {
                return new SettingsInjectorFactory();
            }

        };
        // DoubleCheck memoizes the first result, so the Context the module returns is fixed for
        // the life of this component.
        this.contextProvider = DoubleCheck.provider(ProvideContextFactory.create(appModuleParam));
        // Cached before the JsonStore line because that line receives this field.
        this.appDispatchersProvider = DoubleCheck.provider(ProvideConfigFactory.create(appModuleParam));
        // A plain factory: JsonStore is rebuilt by the module on each get(). It receives the
        // cached Moshi provider, not a Moshi value.
        this.schedulerProvider = ProvideSchedulerFactory.create(appModuleParam, appDispatchersProvider);
        this.clientProvider = ProvideClientFactory.create(appModuleParam);
        // Needs contextProvider from the line above it. The DbHelper is cached, so later gets
        // reuse the first one.
        this.databaseProvider = DoubleCheck.provider(ProvideLocalStoreFactory.create(appModuleParam, contextProvider));
        this.sharedPreferencesProvider = ProvidePreferencesFactory.create(appModuleParam);
        // Receives the uncached SharedPreferences provider and the cached Moshi provider. Its only
        // consumer is the parser line below.
        this.pelriVelInputFactoryProvider = ProvideInputStoreFactory.create(appModuleParam, sharedPreferencesProvider, appDispatchersProvider);
        // Five inputs, all assigned above: module, Context, DbHelper, the input store provider and
        // Moshi.
        this.dataSourceProvider = ProvideWorkerFactory.create(appModuleParam, contextProvider, databaseProvider, pelriVelInputFactoryProvider, appDispatchersProvider);
        // Takes no module; all four providers it receives must already be assigned, which is why
        // this comes after the parser line.
        this.pelriVelInputHelperProvider = WorkTrackInputHelperFactory.create(
                        contextProvider,
                        schedulerProvider,
                        clientProvider,
                        dataSourceProvider);
        // The raw cast widens the input-helper provider to whatever provider type
        // ProvideSyncFactory expects; it is unchecked. DoubleCheck keeps the first SqlDriver for
        // this component's lifetime.
        this.syncManagerProvider = DoubleCheck.provider(ProvideSyncFactory.create(appModuleParam, contextProvider, (Provider) pelriVelInputHelperProvider));
        // Not cached, but its only input is the cached driver provider, so every AppDatabase get
        // runs the module method over the same driver.
        this.syncControllerProvider = ProvideRepositoryFactory.create(appModuleParam, syncManagerProvider);
        // Cached. Its three inputs are the AppDatabase, JsonStore and DurationCalculator
        // providers, all assigned above.
        this.pelriVelRepositoryProvider =
                DoubleCheck.provider(
                        WorktrackStoreFactory.create(
                                syncControllerProvider,
                                schedulerProvider,
                                clientProvider));
        // Cached DisplayFormatter from the module and Context. It must be assigned before the
        // CssExporter line, which is handed this field.
        this.analyticsProvider = DoubleCheck.provider(ProvideDatabaseFactory.create(appModuleParam, contextProvider));
        // Takes only the module, so its position among the assignments is free.
        this.exporterProvider = ProvideNetworkFactory.create(appModuleParam);
        // Built over the cached formatter provider assigned two lines above.
        this.preferencesProvider = ProvideTrackerFactory.create(appModuleParam, analyticsProvider);

    }

    /**
     * The android injector is set first and the store second. If building the store throws, the
     * application already holds a dispatching injector over the seven root entries.
     */
    private PelriVelApp injectApp(PelriVelApp instance)
    {
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingInjector());
        // This is the first get() on the cached PelrivelStore provider, so the store is built
        // during application injection. Every screen injected later through this component gets
        // that same instance. Anything slow in building the store therefore delays injection of
        // the application.
        AppComponentSetter.inject(instance, pelriVelRepositoryProvider.get());
        return instance;
    }

    /**
     * The one public injection method. It delegates to injectApp and drops its return value.
     */
    @Override
    public void inject(PelriVelApp instance)
    {
        injectApp(instance);
    }

    /**
     * A stateless factory. create() throws NullPointerException on a null activity and otherwise
     * builds a new subcomponent on every call. Two create() calls for the same activity instance
     * therefore yield two graphs, with separate cached navigators, ad repositories and presenters.
     */
    private final class HomeSubcomponentFactory implements HomeActivitySubcomponent.Factory
    {

        @Override
        public HomeActivitySubcomponent create(HomeActivity activity)
        {
            Preconditions.checkNotNull(activity);
            // A new ProvidersModule and subcomponent are created for every HomeActivity
            // instance, so nothing cached in the subcomponent outlives that activity's injection
            // scope.
            return new HomeSubcomponentImpl(new ProvidersModule(), activity);
        }

    }

    /**
     * Graph for one HomeActivity: ten fragment and sheet injectors, five view-model providers, and
     * three activity-bound objects cached by DoubleCheck. Its inner injector classes call this
     * class's viewModelFactory(), which shadows the root's, so they see the six-entry view-model
     * map rather than the one-entry root map.
     */
    private final class HomeSubcomponentImpl implements HomeActivitySubcomponent
    {
        private Provider<HomeFragmentSubcomponent.Factory> homeFragmentInjectorFactoryProvider;
        private Provider<JobListFragmentSubcomponent.Factory> jobListFragmentInjectorFactoryProvider;
        private Provider<BrowseFragmentSubcomponent.Factory> browseFragmentInjectorFactoryProvider;
        private Provider<FavoriteFragmentSubcomponent.Factory> favoriteFragmentInjectorFactoryProvider;
        private Provider<ContentFragmentSubcomponent.Factory> contentFragmentInjectorFactoryProvider;
        private Provider<AboutFragmentSubcomponent.Factory> aboutFragmentInjectorFactoryProvider;
        private Provider<StatisticsFragmentSubcomponent.Factory> statisticsFragmentInjectorFactoryProvider;
        private Provider<StatisticsBindingSubcomponent.Factory> statisticsFragmentBindingFactoryProvider;
        private Provider<ExportFragmentSubcomponent.Factory> exportFragmentInjectorFactoryProvider;
        private Provider<DateFilterSheetSubcomponent.Factory> dateFilterSheetBindingFactoryProvider;
        /**
         * Not cached; each get() asks the factory for a HomeViewModel built from the root Context
         * and the root cached store. Whether instances are kept beyond that is up to the
         * ViewModelFactory's caller.
         */
        private Provider<HomeViewModel> homeViewModelProvider;
        /**
         * JobListViewModel, BrowseViewModel and StatsViewModel all depend on the cached store
         * alone; ExportViewModel takes four inputs.
         */
        private Provider<JobListViewModel> jobListViewModelProvider;
        private Provider<BrowseViewModel> browseViewModelProvider;
        private Provider<StatsViewModel> statsViewModelProvider;
        private Provider<ExportViewModel> exportViewModelProvider;
        /**
         * Always yields the activity passed to the factory's create(). The navigator, ad
         * repository and date/time presenter providers are built from it.
         */
        private Provider<HomeActivity> homeActivityProvider;
        private Provider<HomeNavigator> homeNavigatorProvider;
        /**
         * Read only by the BrowseListFragment injector. The cached repository is therefore first
         * built when a BrowseListFragment is injected under this activity.
         */
        private Provider<NativeAdRepository> adRepositoryProvider;
        private Provider<DateTimePickerPresenter> dateTimePickerPresenterProvider;

        /**
         * The activity is used only to seed homeActivityProvider during initialize and is not
         * stored in a field.
         */
        private HomeSubcomponentImpl(ProvidersModule module, HomeActivity activity)
        {
            initialize(module, activity);
        }

        /**
         * The ten anonymous providers can go in any order. The three DoubleCheck lines at the end
         * must follow the homeActivityProvider assignment, because they are handed that field's
         * value.
         */
        @SuppressWarnings("unchecked")
        private void initialize(ProvidersModule module, HomeActivity instance)
        {
            // Each lookup of HomeFragment makes a new inner factory. It reads this subcomponent's
            // fields only when the fragment is injected.
            this.homeFragmentInjectorFactoryProvider = new Provider<HomeFragmentSubcomponent.Factory>()
            {
                @Override
                public HomeFragmentSubcomponent.Factory get()
                {
                    return new HomeFragmentInjectorFactory();
                }

            };
            this.jobListFragmentInjectorFactoryProvider = new Provider<JobListFragmentSubcomponent.Factory>()
            {
                @Override
                public JobListFragmentSubcomponent.Factory get()
                {
                    return new JobListFragmentInjectorFactory();
                }

            };
            this.browseFragmentInjectorFactoryProvider = new Provider<BrowseFragmentSubcomponent.Factory>()
            {
                @Override
                public BrowseFragmentSubcomponent.Factory get()
                {
                    return new BrowseFragmentInjectorFactory();
                }

            };
            this.favoriteFragmentInjectorFactoryProvider = new Provider<FavoriteFragmentSubcomponent.Factory>()
            {
                @Override
                public FavoriteFragmentSubcomponent.Factory get()
                {
                    return new FavoriteFragmentInjectorFactory();
                }

            };
            this.contentFragmentInjectorFactoryProvider = new Provider<ContentFragmentSubcomponent.Factory>()
            {
                @Override
                public ContentFragmentSubcomponent.Factory get()
                {
                    return new ContentFragmentInjectorFactory();
                }

            };
            this.aboutFragmentInjectorFactoryProvider = new Provider<AboutFragmentSubcomponent.Factory>()
            {
                @Override
                public AboutFragmentSubcomponent.Factory get()
                {
                    return new AboutFragmentInjectorFactory();
                }

            };
            this.statisticsFragmentInjectorFactoryProvider = new Provider<StatisticsFragmentSubcomponent.Factory>()
            {
                @Override
                public StatisticsFragmentSubcomponent.Factory get()
                {
                    return new StatisticsFragmentInjectorFactory();
                }

            };
            this.statisticsFragmentBindingFactoryProvider = new Provider<StatisticsBindingSubcomponent.Factory>()
            {
                @Override
                public StatisticsBindingSubcomponent.Factory get()
                {
                    return new StatisticsFragmentBindingFactory();
                }

            };
            this.exportFragmentInjectorFactoryProvider = new Provider<ExportFragmentSubcomponent.Factory>()
            {
                @Override
                public ExportFragmentSubcomponent.Factory get()
                {
                    return new ExportFragmentInjectorFactory();
                }

            };
            this.dateFilterSheetBindingFactoryProvider = new Provider<DateFilterSheetSubcomponent.Factory>()
            {
                @Override
                public DateFilterSheetSubcomponent.Factory get()
                {
                    return new DateFilterSheetBindingFactory();
                }

            };
            // These view-model lines read only root fields, which the root's initialize has
            // assigned before any subcomponent can exist, so their order among themselves is free.
            this.homeViewModelProvider = HomeViewModelProvider.create(contextProvider, pelriVelRepositoryProvider);
            this.jobListViewModelProvider = JobListViewModelProvider.create(pelriVelRepositoryProvider);
            this.browseViewModelProvider = BrowseViewModel_Factory.create(pelriVelRepositoryProvider);
            // The raw cast assigns the generated factory to this field without a compile-time type
            // check; ExportViewModel's line below does the same.
            this.statsViewModelProvider = (Provider) StatsViewModel_Factory.create(pelriVelRepositoryProvider);
            // ExportViewModel is the only view model here with more than the store: it also takes
            // the cached DisplayFormatter, the uncached ExportFileProvider and the uncached
            // CssExporter.
            this.exportViewModelProvider = (Provider) ExportViewModel_Factory.create(analyticsProvider, pelriVelRepositoryProvider, exporterProvider, preferencesProvider);
            // InstanceFactory keeps the given activity and returns it on every get(). The
            // factory's create() has already rejected null.
            this.homeActivityProvider = InstanceFactory.create(instance);
            // ChartPresenter, ad repository and date/time presenter are each created at most once per
            // HomeActivity subcomponent. HomeFragment and StatisticsFragment share one navigator.
            // StatisticsFragment2 and DateFilterSheet share one presenter. A recreated activity
            // calls create() again and gets fresh ones.
            this.homeNavigatorProvider = DoubleCheck.provider(HomeProvidersModule_NavigatorProviderFactory.create(module, homeActivityProvider));
            this.adRepositoryProvider = DoubleCheck.provider(HomeProvidersModule_AdRepositoryProviderFactory.create(module, homeActivityProvider));
            // The raw cast widens the HomeActivity provider to whatever host type the picker
            // presenter method expects; this is not checked at compile time.
            this.dateTimePickerPresenterProvider = DoubleCheck.provider(HomeProvidersModule_SupportDateTimePickerProviderFactory.create(module, (Provider) homeActivityProvider));
        }

        /**
         * Three steps: a dispatching injector over the seventeen-entry map, a ViewModelFactory
         * over the six-entry map, then the app-wide store. The store get() returns the cached
         * instance if inject(PelriVelApp) has already run; otherwise it builds the store here.
         */
        private HomeActivity injectHomeActivity(HomeActivity activity)
        {
            ActivityInjection.inject(activity, dispatchingInjector());
            HomeActivityInjection.injectViewModelFactory(activity, viewModelFactory());
            HomeActivityInjection.inject(activity, pelriVelRepositoryProvider.get());
            return activity;
        }

        /**
         * Built fresh on each call from this subcomponent's map; injectHomeActivity is its only
         * caller.
         */
        private DispatchingAndroidInjector<Object> dispatchingInjector()
        {
            return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
        }

        /**
         * Seventeen entries: the seven root entries repeated so this injector can still resolve
         * activities and SettingsFragment, plus ten classes that only HomeActivity's map contains.
         * BrowseListFragment is served by favoriteFragmentInjectorFactoryProvider; dispatch goes
         * by the class key, whatever the provider is called.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap()
        {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(17)
                    .put(HomeActivity.class, (Provider) (Provider) homeActivityInjectorProvider)
                    .put(OnboardingActivity.class, (Provider) (Provider) onboardingActivityInjectorProvider)
                    .put(ManagePelrivelActivity.class, (Provider) (Provider) managePelrivelActivityInjectorProvider)
                    .put(ManageJobActivity.class, (Provider) (Provider) manageJobActivityInjectorProvider)
                    .put(DetailPelrivelActivity.class, (Provider) (Provider) detailPelrivelActivityInjectorProvider)
                    .put(SettingsActivity.class, (Provider) (Provider) settingsActivityInjectorProvider)
                    .put(SettingsFragment.class, (Provider) (Provider) serviceInjectorProvider)
                    .put(HomeFragment.class, (Provider) (Provider) homeFragmentInjectorFactoryProvider)
                    .put(JobListFragment.class, (Provider) (Provider) jobListFragmentInjectorFactoryProvider)
                    .put(BrowseFragment.class, (Provider) (Provider) browseFragmentInjectorFactoryProvider)
                    .put(BrowseListFragment.class, (Provider) (Provider) favoriteFragmentInjectorFactoryProvider)
                    .put(ContentFragment.class, (Provider) (Provider) contentFragmentInjectorFactoryProvider)
                    .put(AboutFragment.class, (Provider) (Provider) aboutFragmentInjectorFactoryProvider)
                    .put(StatisticsFragment.class, (Provider) (Provider) statisticsFragmentInjectorFactoryProvider)
                    .put(StatisticsFragment2.class, (Provider) (Provider) statisticsFragmentBindingFactoryProvider)
                    .put(ExportFragment.class, (Provider) (Provider) exportFragmentInjectorFactoryProvider)
                    .put(DateFilterSheet.class, (Provider) (Provider) dateFilterSheetBindingFactoryProvider)
                    .build();
        }

        /**
         * Six entries. Only OnboardingViewModel's provider is made fresh on each call; the other
         * five are this subcomponent's fields, so every factory built here shares them.
         */
        private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap()
        {
            return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(6)
                    .put(OnboardingViewModel.class, (Provider) OnboardingViewModelProvider.create())
                    .put(HomeViewModel.class, (Provider) (Provider) homeViewModelProvider)
                    .put(JobListViewModel.class, (Provider) (Provider) jobListViewModelProvider)
                    .put(BrowseViewModel.class, (Provider) (Provider) browseViewModelProvider)
                    .put(StatsViewModel.class, (Provider) (Provider) statsViewModelProvider)
                    .put(ExportViewModel.class, (Provider) (Provider) exportViewModelProvider)
                    .build();
        }

        /**
         * Every HomeActivity fragment that takes a view-model factory gets a new factory and map
         * from this method, all backed by the same provider fields.
         */
        private ViewModelFactory viewModelFactory()
        {
            return new ViewModelFactory(viewModelMap());
        }

        @Override
        public void inject(HomeActivity activity)
        {
            injectHomeActivity(activity);
        }

        /**
         * create() only checks for null. The fragment is not kept, and inject() receives it again.
         */
        private final class HomeFragmentInjectorFactory implements HomeFragmentSubcomponent.Factory
        {
            @Override
            public HomeFragmentSubcomponent create(HomeFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new HomeFragmentInjectorImpl(fragment);
            }

        }

        /**
         * Sets three members: a six-entry ViewModelFactory, the cached DisplayFormatter, and the
         * per-activity navigator.
         */
        private final class HomeFragmentInjectorImpl implements HomeFragmentSubcomponent
        {
            @Override
            public void inject(HomeFragment fragment)
            {
                injectHomeFragment(fragment);
            }

            private HomeFragment injectHomeFragment(HomeFragment fragment)
            {
                HomeFragmentInjection.injectViewModelFactory(fragment, viewModelFactory());
                HomeFragmentInjection.inject(fragment, analyticsProvider.get());
                // The navigator is cast from HomeNavigator to ChartPresenter at injection time. If the
                // module ever returns an object that is not a ChartPresenter, injection of this
                // fragment fails with ClassCastException.
                HomeFragmentInjection.injectNavigator(fragment, (ChartPresenter) homeNavigatorProvider.get());
                return fragment;
            }

            private HomeFragmentInjectorImpl(HomeFragment fragment) {}

        }

        /**
         * Same shape as the other fragment factories: a null check, then a new injector that holds
         * no state.
         */
        private final class JobListFragmentInjectorFactory implements JobListFragmentSubcomponent.Factory
        {

            @Override
            public JobListFragmentSubcomponent create(JobListFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new JobListFragmentInjectorImpl(fragment);
            }

        }

        private final class JobListFragmentInjectorImpl implements JobListFragmentSubcomponent
        {
            private JobListFragmentInjectorImpl(JobListFragment fragment) {}

            @Override
            public void inject(JobListFragment fragment)
            {
                injectJobListFragment(fragment);
            }

            /**
             * JobListFragment receives only a view-model factory; the JobListViewModel it can
             * build comes from the app-wide store.
             */
            private JobListFragment injectJobListFragment(JobListFragment fragment)
            {
                JobListFragmentInjection.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

        }

        private final class BrowseFragmentInjectorFactory implements BrowseFragmentSubcomponent.Factory
        {

            @Override
            public BrowseFragmentSubcomponent create(BrowseFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new BrowseFragmentInjectorImpl(fragment);
            }

        }

        private final class BrowseFragmentInjectorImpl implements BrowseFragmentSubcomponent
        {
            private BrowseFragmentInjectorImpl(BrowseFragment fragment) {}

            @Override
            public void inject(BrowseFragment fragment)
            {
                injectBrowseFragment(fragment);
            }

            /**
             * The store comes first and the factory second. BrowseFragment gets both the store
             * directly and the BrowseViewModel built over that same store.
             */
            private BrowseFragment injectBrowseFragment(BrowseFragment fragment)
            {
                BrowseFragmentInjection.inject(fragment, pelriVelRepositoryProvider.get());
                BrowseFragmentInjection.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

        }

        private final class FavoriteFragmentInjectorFactory implements FavoriteFragmentSubcomponent.Factory
        {

            @Override
            public FavoriteFragmentSubcomponent create(BrowseListFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new FavoriteFragmentInjectorImpl(fragment);
            }

        }

        private final class FavoriteFragmentInjectorImpl implements FavoriteFragmentSubcomponent
        {
            private FavoriteFragmentInjectorImpl(BrowseListFragment fragment) {}

            @Override
            public void inject(BrowseListFragment fragment)
            {
                injectBrowseListFragment(fragment);
            }

            /**
             * Gets the app-wide store, the cached formatter and the per-activity ad repository.
             * This is the only injector that reads adRepositoryProvider.
             */
            private BrowseListFragment injectBrowseListFragment(BrowseListFragment fragment)
            {
                BrowseListFragmentInjection.injectStore(fragment, pelriVelRepositoryProvider.get());
                BrowseListFragmentInjection.inject(fragment, analyticsProvider.get());
                BrowseListFragmentInjection.injectNativeAds(fragment, adRepositoryProvider.get());
                return fragment;
            }

        }

        private final class ContentFragmentInjectorFactory implements ContentFragmentSubcomponent.Factory
        {

            @Override
            public ContentFragmentSubcomponent create(ContentFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new ContentFragmentInjectorImpl(fragment);
            }

        }

        private final class ContentFragmentInjectorImpl implements ContentFragmentSubcomponent
        {
            private ContentFragmentInjectorImpl(ContentFragment fragment) {}

            @Override
            public void inject(ContentFragment fragment)
            {
                injectContentFragment(fragment);
            }

            /**
             * No view-model factory here: ContentFragment receives the store and formatter
             * directly.
             */
            private ContentFragment injectContentFragment(ContentFragment fragment)
            {
                ContentFragmentInjection.inject(fragment, pelriVelRepositoryProvider.get());
                ContentFragmentInjection.injectAnalytics(fragment, analyticsProvider.get());
                return fragment;
            }

        }

        private final class AboutFragmentInjectorFactory implements AboutFragmentSubcomponent.Factory
        {

            @Override
            public AboutFragmentSubcomponent create(AboutFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new AboutFragmentInjectorImpl(fragment);
            }

        }

        /**
         * inject() sets nothing. The binding still gives the dispatching injector an entry for
         * AboutFragment, which dagger.android's dispatcher needs before it will accept that class.
         */
        private final class AboutFragmentInjectorImpl implements AboutFragmentSubcomponent
        {
            private AboutFragmentInjectorImpl(AboutFragment fragment) {}

            @Override
            public void inject(AboutFragment fragment) {}

        }

        private final class StatisticsFragmentInjectorFactory implements StatisticsFragmentSubcomponent.Factory
        {

            @Override
            public StatisticsFragmentSubcomponent create(StatisticsFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new StatisticsFragmentInjectorImpl(fragment);
            }

        }

        /**
         * Mirrors HomeFragment's injector: a six-entry factory, the formatter, and the same cached
         * navigator cast to ChartPresenter.
         */
        private final class StatisticsFragmentInjectorImpl implements StatisticsFragmentSubcomponent
        {
            private StatisticsFragmentInjectorImpl(StatisticsFragment fragment) {}

            @Override
            public void inject(StatisticsFragment fragment)
            {
                injectStatisticsFragment(fragment);
            }

            private StatisticsFragment injectStatisticsFragment(StatisticsFragment fragment)
            {
                StatisticsFragmentInjection.injectViewModelFactory(fragment, viewModelFactory());
                StatisticsFragmentInjection.inject(fragment, analyticsProvider.get());
                StatisticsFragmentInjection.injectNavigator(fragment, (ChartPresenter) homeNavigatorProvider.get());
                return fragment;
            }

        }

        private final class StatisticsFragmentBindingFactory implements StatisticsBindingSubcomponent.Factory
        {

            @Override
            public StatisticsBindingSubcomponent create(StatisticsFragment2 fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new StatisticsFragmentBindingImpl(fragment);
            }

        }

        private final class StatisticsFragmentBindingImpl implements StatisticsBindingSubcomponent
        {
            private StatisticsFragmentBindingImpl(StatisticsFragment2 fragment) {}

            @Override
            public void inject(StatisticsFragment2 fragment)
            {
                injectStatisticsFragment2(fragment);
            }

            /**
             * Unlike StatisticsFragment, this one gets the cached date/time presenter rather than
             * the navigator. DateFilterSheet is the only other consumer of that presenter in this
             * subcomponent.
             */
            private StatisticsFragment2 injectStatisticsFragment2(StatisticsFragment2 fragment)
            {
                StatisticsFragment2Injection.inject(fragment, analyticsProvider.get());
                StatisticsFragment2Injection.injectViewModelFactory(fragment, viewModelFactory());
                StatisticsFragment2Injection.injectPresenter(fragment, dateTimePickerPresenterProvider.get());
                return fragment;
            }

        }

        private final class ExportFragmentInjectorFactory implements ExportFragmentSubcomponent.Factory
        {

            @Override
            public ExportFragmentSubcomponent create(ExportFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new ExportFragmentInjectorImpl(fragment);
            }

        }

        private final class ExportFragmentInjectorImpl implements ExportFragmentSubcomponent
        {
            private ExportFragmentInjectorImpl(ExportFragment fragment) {}

            @Override
            public void inject(ExportFragment fragment)
            {
                injectExportFragment(fragment);
            }

            /**
             * ExportFragment gets a factory whose ExportViewModel entry draws on the formatter,
             * store, file provider and CSS exporter, plus the formatter directly.
             */
            private ExportFragment injectExportFragment(ExportFragment fragment)
            {
                ExportFragmentInjection.injectViewModelFactory(fragment, viewModelFactory());
                ExportFragmentInjection.inject(fragment, analyticsProvider.get());
                return fragment;
            }

        }

        private final class DateFilterSheetBindingFactory implements DateFilterSheetSubcomponent.Factory
        {

            @Override
            public DateFilterSheetSubcomponent create(DateFilterSheet sheet)
            {
                Preconditions.checkNotNull(sheet);
                return new DateFilterSheetBindingImpl(sheet);
            }

        }

        private final class DateFilterSheetBindingImpl implements DateFilterSheetSubcomponent
        {
            private DateFilterSheetBindingImpl(DateFilterSheet sheet) {}

            @Override
            public void inject(DateFilterSheet sheet)
            {
                injectDateFilterSheet(sheet);
            }

            /**
             * Factory, formatter, then the per-activity presenter also given to
             * StatisticsFragment2.
             */
            private DateFilterSheet injectDateFilterSheet(DateFilterSheet sheet)
            {
                DateFilterSheetInjection.injectViewModelFactory(sheet, viewModelFactory());
                DateFilterSheetInjection.inject(sheet, analyticsProvider.get());
                DateFilterSheetInjection.injectPresenter(sheet, dateTimePickerPresenterProvider.get());
                return sheet;
            }

        }

    }

    /**
     * A stateless factory; create() rejects null and builds a subcomponent with no fields.
     */
    private final class OnboardingSubcomponentFactory implements OnboardingSubcomponent.Factory
    {

        @Override
        public OnboardingSubcomponent create(OnboardingActivity activity)
        {
            Preconditions.checkNotNull(activity);
            return new OnboardingSubcomponentImpl(activity);
        }
    }

    /**
     * Declares no maps or providers, so dispatchingInjector() and viewModelFactory() both resolve
     * to the root's: the seven-entry injector map and the one-entry OnboardingViewModel map.
     */
    private final class OnboardingSubcomponentImpl implements OnboardingSubcomponent
    {
        private OnboardingSubcomponentImpl(OnboardingActivity instance) {}

        private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance)
        {
            ActivityInjection.inject(instance, dispatchingInjector());
            // One call hands over all three values: the one-entry ViewModelFactory, and the cached
            // DisplayFormatter after the dispatching injector set just above.
            OnboardingInjection.inject(instance, viewModelFactory(), analyticsProvider.get());
            return instance;
        }

        @Override
        public void inject(OnboardingActivity activity)
        {
            injectOnboardingActivity(activity);
        }
    }

    /**
     * A new ManagePelrivelModule comes with each subcomponent, so every module-made object cached
     * here belongs to one activity instance.
     */
    private final class ManagePelrivelSubcomponentFactory implements ManagePelrivelActivitySubcomponent.Factory
    {

        @Override
        public ManagePelrivelActivitySubcomponent create(ManagePelrivelActivity activity)
        {
            Preconditions.checkNotNull(activity);
            return new ManagePelrivelSubcomponentImpl(new ManagePelrivelModule(), activity);
        }
    }

    /**
     * Per-ManagePelrivelActivity graph. The presenters, channels and selection bridge cached here
     * are shared by all fragments and dialogs injected under one activity instance.
     */
    private final class ManagePelrivelSubcomponentImpl implements ManagePelrivelActivitySubcomponent
    {
        private Provider<ManagePelrivelFragmentSubcomponent.Factory> managePelrivelFragmentInjectorFactoryProvider;
        private Provider<JobInfoDialogFragmentSubcomponent.Factory> jobInfoDialogInjectorFactoryProvider;
        private Provider<JobPickerDialogFragmentSubcomponent.Factory> jobPickerDialogInjectorFactoryProvider;
        private Provider<NoteDialogFragmentSubcomponent.Factory> noteDialogInjectorFactoryProvider;
        private Provider<DurationDialogFragmentSubcomponent.Factory> durationDialogInjectorFactoryProvider;
        private Provider<PelrivelEditSubcomponent.Factory> pelrivelEditInjectorFactoryProvider;
        private Provider<BreakPickerFragmentSubcomponent.Factory> breakPickerInjectorFactoryProvider;
        private Provider<ManagePelrivelDialogSubcomponent.Factory> managePelrivelDialogInjectorFactoryProvider;
        private Provider<ManagePelrivelAutofillFragmentSubcomponent.Factory> autofillFragmentInjectorFactoryProvider;
        private Provider<AutofillDialogFragmentSubcomponent.Factory> autofillDialogInjectorFactoryProvider;
        private Provider<ManagePelrivelOvertimeDialogSubcomponent.Factory> overtimeDialogInjectorFactoryProvider;
        private Provider<ManagePelrivelNightShiftDialogSubcomponent.Factory> nightShiftDialogInjectorFactoryProvider;
        /**
         * Always returns the activity given to create(); the host provider below wraps it.
         */
        private Provider<ManagePelrivelActivity> managePelrivelActivityProvider;
        /**
         * The same activity, seen through the PickerHost type that both presenter factories take.
         */
        private Provider<PickerHost> hostActivityProvider;
        private Provider<DateTimePickerPresenter> dateTimePickerPresenterProvider;
        private Provider<TimePickerPresenter> pickerPresenterProvider;
        private Provider<ReceiveChannel<OvertimeDialog.Input>> receiveChannelProvider;
        private Provider<SendChannel<OvertimeDialog.Output>> sendChannelProvider;
        private Provider<ObservableMap<AddNightShiftDialog.Input, AddNightShiftDialog.Output>> selectionProvider;

        /**
         * The activity is used only to seed managePelrivelActivityProvider and is not stored.
         */
        private ManagePelrivelSubcomponentImpl(ManagePelrivelModule module, ManagePelrivelActivity instance)
        {
            initialize(module, instance);
        }

        /**
         * The twelve anonymous providers are order-free. The next four assignments form a chain:
         * the activity provider, the host provider wrapping it, then the two presenters that are
         * handed the host, so those four have to stay in this order. The channel and selection
         * providers take only the module.
         */
        @SuppressWarnings("unchecked")
        private void initialize(ManagePelrivelModule module, ManagePelrivelActivity instance)
        {
            // Each lookup makes a new inner factory, which reads this subcomponent's cached
            // presenters and root fields only at injection time.
            this.managePelrivelFragmentInjectorFactoryProvider = new Provider<ManagePelrivelFragmentSubcomponent.Factory>()
            {
                @Override
                public ManagePelrivelFragmentSubcomponent.Factory get()
                {
                    return new ManagePelrivelFragmentInjectorFactory();
                }
            };
            this.jobInfoDialogInjectorFactoryProvider = new Provider<JobInfoDialogFragmentSubcomponent.Factory>()
            {
                @Override
                public JobInfoDialogFragmentSubcomponent.Factory get()
                {
                    return new JobInfoDialogInjectorFactory();
                }
            };
            this.jobPickerDialogInjectorFactoryProvider = new Provider<JobPickerDialogFragmentSubcomponent.Factory>()
            {
                @Override
                public JobPickerDialogFragmentSubcomponent.Factory get()
                {
                    return new JobPickerDialogInjectorFactory();
                }
            };
            this.noteDialogInjectorFactoryProvider = new Provider<NoteDialogFragmentSubcomponent.Factory>()
            {
                @Override
                public NoteDialogFragmentSubcomponent.Factory get()
                {
                    return new NoteDialogInjectorFactory();
                }
            };
            this.durationDialogInjectorFactoryProvider = new Provider<DurationDialogFragmentSubcomponent.Factory>()
            {
                @Override
                public DurationDialogFragmentSubcomponent.Factory get()
                {
                    return new DurationDialogInjectorFactory();
                }
            };
            this.pelrivelEditInjectorFactoryProvider = new Provider<PelrivelEditSubcomponent.Factory>()
            {
                @Override
                public PelrivelEditSubcomponent.Factory get()
                {
                    return new PelrivelEditInjectorFactory();
                }
            };
            this.breakPickerInjectorFactoryProvider = new Provider<BreakPickerFragmentSubcomponent.Factory>()
            {
                @Override
                public BreakPickerFragmentSubcomponent.Factory get()
                {
                    return new BreakPickerInjectorFactory();
                }
            };
            this.managePelrivelDialogInjectorFactoryProvider = new Provider<ManagePelrivelDialogSubcomponent.Factory>()
            {
                @Override
                public ManagePelrivelDialogSubcomponent.Factory get()
                {
                    return new ManagePelrivelDialogInjectorFactory();
                }
            };
            this.autofillFragmentInjectorFactoryProvider = new Provider<ManagePelrivelAutofillFragmentSubcomponent.Factory>()
            {
                @Override
                public ManagePelrivelAutofillFragmentSubcomponent.Factory get()
                {
                    return new AutofillFragmentInjectorFactory();
                }
            };
            this.autofillDialogInjectorFactoryProvider = new Provider<AutofillDialogFragmentSubcomponent.Factory>()
            {
                @Override
                public AutofillDialogFragmentSubcomponent.Factory get()
                {
                    return new AutofillDialogInjectorFactory();
                }
            };
            this.overtimeDialogInjectorFactoryProvider = new Provider<ManagePelrivelOvertimeDialogSubcomponent.Factory>()
            {
                @Override
                public ManagePelrivelOvertimeDialogSubcomponent.Factory get()
                {
                    return new OvertimeDialogInjectorFactory();
                }
            };
            this.nightShiftDialogInjectorFactoryProvider = new Provider<ManagePelrivelNightShiftDialogSubcomponent.Factory>()
            {
                @Override
                public ManagePelrivelNightShiftDialogSubcomponent.Factory get()
                {
                    return new NightShiftDialogInjectorFactory();
                }
            };
            this.managePelrivelActivityProvider = InstanceFactory.create(instance);
            // Caching an InstanceFactory returns the same activity each time. The raw cast exposes
            // it as Provider<PickerHost> without a compile-time check.
            this.hostActivityProvider = DoubleCheck.provider((Provider) managePelrivelActivityProvider);
            // Cached, so the activity and every consumer of the picker presenter see one date/time
            // presenter per activity instance.
            this.dateTimePickerPresenterProvider = DoubleCheck.provider(ManagePelrivelModule_ProvideDateTimePickerPresenterFactory.create(module, hostActivityProvider));
            // This line must follow the line above it, because it is handed
            // dateTimePickerPresenterProvider. The picker presenter and the activity's own
            // presenter (set in injectManagePelrivelActivity) therefore depend on the same cached
            // date/time presenter instance.
            this.pickerPresenterProvider = DoubleCheck.provider(ManagePelrivelModule_ProvidePickerPresenterFactory.create(module, hostActivityProvider, dateTimePickerPresenterProvider));
            // The channels and the selection bridge are cached per subcomponent. Every
            // OvertimeDialog injected under one ManagePelrivelActivity instance gets the same
            // receive/send pair. A new activity instance gets a new subcomponent, and so a new
            // pair.
            this.receiveChannelProvider = DoubleCheck.provider(ManagePelrivelModule_ProvideReceiveChannelFactory.create(module));
            this.sendChannelProvider = DoubleCheck.provider(ManagePelrivelModule_ProvideSendChannelFactory.create(module));
            this.selectionProvider = DoubleCheck.provider(ManagePelrivelModule_ProvideSelectionFactory.create(module));
        }

        /**
         * The activity gets its own nineteen-entry dispatching injector, then the cached
         * presenter. If no picker-presenter consumer has been injected yet, this get() is the one
         * that builds the presenter from the activity.
         */
        private ManagePelrivelActivity injectManagePelrivelActivity(ManagePelrivelActivity instance)
        {
            ActivityInjection.inject(instance, dispatchingInjector());
            // ManagePelrivelActivity gets the same cached date/time presenter that
            // pickerPresenterProvider was built on.
            ManagePelrivelActivityInjection.injectPresenter(instance, dateTimePickerPresenterProvider.get());
            return instance;
        }

        @Override
        public void inject(ManagePelrivelActivity activity)
        {
            injectManagePelrivelActivity(activity);
        }

        /**
         * A null check, then a stateless injector; the same shape as every factory in this
         * subcomponent.
         */
        private final class ManagePelrivelFragmentInjectorFactory implements ManagePelrivelFragmentSubcomponent.Factory
        {
            @Override
            public ManagePelrivelFragmentSubcomponent create(ManagePelrivelFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new ManagePelrivelFragmentInjectorImpl(fragment);
            }

        }

        private final class ManagePelrivelFragmentInjectorImpl implements ManagePelrivelFragmentSubcomponent
        {
            private ManagePelrivelFragmentInjectorImpl(ManagePelrivelFragment fragment) {}

            @Override
            public void inject(ManagePelrivelFragment fragment)
            {
                injectManagePelrivelFragment(fragment);
            }

            /**
             * Five members. Its ViewModelFactory is this subcomponent's three-entry one. Its
             * picker presenter is the cached one, which it shares with the autofill fragment and
             * the night-shift dialog.
             */
            private ManagePelrivelFragment injectManagePelrivelFragment(ManagePelrivelFragment fragment)
            {
                ManagePelrivelFragmentInjection.injectViewModelFactory(fragment, viewModelFactory());
                ManagePelrivelFragmentInjection.inject(fragment, analyticsProvider.get());
                ManagePelrivelFragmentInjection.injectStore(fragment, pelriVelRepositoryProvider.get());
                ManagePelrivelFragmentInjection.injectPresenter(fragment, pickerPresenterProvider.get());
                // pelriVelInputFactory() runs once per injection, so this fragment and the
                // autofill fragment and dialog each get their own call's store, not a shared
                // field.
                ManagePelrivelFragmentInjection.injectInputStore(fragment, pelriVelInputFactory());
                return fragment;
            }

        }

        private final class JobInfoDialogInjectorFactory implements JobInfoDialogFragmentSubcomponent.Factory
        {
            @Override
            public JobInfoDialogFragmentSubcomponent create(JobInfoDialogFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new JobInfoDialogInjectorImpl(fragment);
            }

        }

        private final class JobInfoDialogInjectorImpl implements JobInfoDialogFragmentSubcomponent
        {
            private JobInfoDialogInjectorImpl(JobInfoDialogFragment fragment) {}

            @Override
            public void inject(JobInfoDialogFragment fragment)
            {
                injectJobInfoDialogFragment(fragment);
            }

            /**
             * Factory plus formatter. The JobPicker, Note, Duration, PelrivelEdit, BreakPicker and
             * ManagePelrivelDialog injectors set the same pair, all from this subcomponent's
             * three-entry map.
             */
            private JobInfoDialogFragment injectJobInfoDialogFragment(JobInfoDialogFragment fragment)
            {
                JobInfoDialogFragmentInjection.injectViewModelFactory(fragment, viewModelFactory());
                JobInfoDialogFragmentInjection.inject(fragment, analyticsProvider.get());
                return fragment;
            }

        }

        private final class JobPickerDialogInjectorFactory implements JobPickerDialogFragmentSubcomponent.Factory
        {
            @Override
            public JobPickerDialogFragmentSubcomponent create(JobPickerDialogFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new JobPickerDialogInjectorImpl(fragment);
            }

        }

        private final class JobPickerDialogInjectorImpl implements JobPickerDialogFragmentSubcomponent
        {
            private JobPickerDialogInjectorImpl(JobPickerDialogFragment fragment) {}

            @Override
            public void inject(JobPickerDialogFragment fragment)
            {
                injectJobPickerDialogFragment(fragment);
            }

            private JobPickerDialogFragment injectJobPickerDialogFragment(JobPickerDialogFragment fragment)
            {
                JobPickerDialogFragmentInjection.injectViewModelFactory(fragment, viewModelFactory());
                JobPickerDialogFragmentInjection.inject(fragment, analyticsProvider.get());
                return fragment;
            }

        }

        private final class NoteDialogInjectorFactory implements NoteDialogFragmentSubcomponent.Factory
        {

            @Override
            public NoteDialogFragmentSubcomponent create(NoteDialogFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new NoteDialogInjectorImpl(fragment);
            }

        }

        private final class NoteDialogInjectorImpl implements NoteDialogFragmentSubcomponent
        {
            private NoteDialogInjectorImpl(NoteDialogFragment fragment) {}

            @Override
            public void inject(NoteDialogFragment fragment)
            {
                injectNoteDialogFragment(fragment);
            }

            private NoteDialogFragment injectNoteDialogFragment(NoteDialogFragment fragment)
            {
                NoteDialogFragmentInjection.injectViewModelFactory(fragment, viewModelFactory());
                NoteDialogFragmentInjection.inject(fragment, analyticsProvider.get());
                return fragment;
            }

        }

        private final class DurationDialogInjectorFactory implements DurationDialogFragmentSubcomponent.Factory
        {

            @Override
            public DurationDialogFragmentSubcomponent create(DurationDialogFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new DurationDialogInjectorImpl(fragment);
            }
        }

        private final class DurationDialogInjectorImpl implements DurationDialogFragmentSubcomponent
        {
            private DurationDialogInjectorImpl(DurationDialogFragment fragment) {}

            @Override
            public void inject(DurationDialogFragment fragment)
            {
                injectDurationDialogFragment(fragment);
            }

            private DurationDialogFragment injectDurationDialogFragment(DurationDialogFragment fragment)
            {
                DurationDialogFragmentInjection.injectViewModelFactory(fragment, viewModelFactory());
                DurationDialogFragmentInjection.inject(fragment, analyticsProvider.get());
                return fragment;
            }
        }

        /**
         * Filed under PelrivelEditInjector.class in this subcomponent's map, so dispatch reaches
         * it for instances of that class.
         */
        private final class PelrivelEditInjectorFactory implements PelrivelEditSubcomponent.Factory
        {
            @Override
            public PelrivelEditSubcomponent create(PelrivelEditInjector fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new PelrivelEditInjectorImpl(fragment);
            }

        }

        private final class PelrivelEditInjectorImpl implements PelrivelEditSubcomponent
        {
            private PelrivelEditInjectorImpl(PelrivelEditInjector fragment) {}

            @Override
            public void inject(PelrivelEditInjector fragment)
            {
                injectPelrivelEditInjector(fragment);
            }

            private PelrivelEditInjector injectPelrivelEditInjector(PelrivelEditInjector fragment)
            {
                PelrivelEditInjection.injectViewModelFactory(fragment, viewModelFactory());
                PelrivelEditInjection.inject(fragment, analyticsProvider.get());
                return fragment;
            }

        }

        private final class BreakPickerInjectorFactory implements BreakPickerFragmentSubcomponent.Factory
        {
            @Override
            public BreakPickerFragmentSubcomponent create(BreakPickerFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new BreakPickerInjectorImpl(fragment);
            }

        }

        private final class BreakPickerInjectorImpl implements BreakPickerFragmentSubcomponent
        {
            private BreakPickerInjectorImpl(BreakPickerFragment fragment) {}

            @Override
            public void inject(BreakPickerFragment fragment)
            {
                injectBreakPickerFragment(fragment);
            }

            private BreakPickerFragment injectBreakPickerFragment(BreakPickerFragment fragment)
            {
                BreakPickerFragmentInjection.injectViewModelFactory(fragment, viewModelFactory());
                BreakPickerFragmentInjection.inject(fragment, analyticsProvider.get());
                return fragment;
            }

        }

        /**
         * Like PelrivelEdit, the key here is the injector class,
         * ManagePelrivelDialogInjector.class, rather than a fragment class name.
         */
        private final class ManagePelrivelDialogInjectorFactory implements ManagePelrivelDialogSubcomponent.Factory
        {

            @Override
            public ManagePelrivelDialogSubcomponent create(ManagePelrivelDialogInjector fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new ManagePelrivelDialogInjectorImpl(fragment);
            }

        }

        private final class ManagePelrivelDialogInjectorImpl implements ManagePelrivelDialogSubcomponent
        {
            private ManagePelrivelDialogInjectorImpl(ManagePelrivelDialogInjector fragment) {}

            @Override
            public void inject(ManagePelrivelDialogInjector fragment)
            {
                injectManagePelrivelDialogInjector(fragment);
            }

            private ManagePelrivelDialogInjector injectManagePelrivelDialogInjector(ManagePelrivelDialogInjector fragment)
            {
                ManagePelrivelDialogInjection.injectViewModelFactory(fragment, viewModelFactory());
                ManagePelrivelDialogInjection.inject(fragment, analyticsProvider.get());
                return fragment;
            }

        }

        private final class AutofillFragmentInjectorFactory implements ManagePelrivelAutofillFragmentSubcomponent.Factory
        {

            @Override
            public ManagePelrivelAutofillFragmentSubcomponent create(ManagePelrivelAutofillFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new AutofillFragmentInjectorImpl(fragment);
            }

        }

        /**
         * Sets the broadest member set in this subcomponent: factory, picker presenter, app store,
         * a fresh input store and the formatter.
         */
        private final class AutofillFragmentInjectorImpl implements ManagePelrivelAutofillFragmentSubcomponent
        {
            private AutofillFragmentInjectorImpl(ManagePelrivelAutofillFragment fragment) {}

            @Override
            public void inject(ManagePelrivelAutofillFragment fragment)
            {
                injectManagePelrivelAutofillFragment(fragment);
            }

            private ManagePelrivelAutofillFragment injectManagePelrivelAutofillFragment(ManagePelrivelAutofillFragment fragment)
            {
                ManageWorktrackAutofillInjection.injectViewModelFactory(fragment, viewModelFactory());
                ManageWorktrackAutofillInjection.injectPresenter(fragment, pickerPresenterProvider.get());
                // The store is the application-wide cached PelrivelStore, the same instance the
                // other fragments and HomeActivity receive.
                ManageWorktrackAutofillInjection.injectStore(fragment, pelriVelRepositoryProvider.get());
                ManageWorktrackAutofillInjection.injectInputStore(fragment, pelriVelInputFactory());
                ManageWorktrackAutofillInjection.inject(fragment, analyticsProvider.get());
                return fragment;
            }

        }

        private final class AutofillDialogInjectorFactory implements AutofillDialogFragmentSubcomponent.Factory
        {

            @Override
            public AutofillDialogFragmentSubcomponent create(AutofillDialogFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new AutofillDialogInjectorImpl(fragment);
            }

        }

        private final class AutofillDialogInjectorImpl implements AutofillDialogFragmentSubcomponent
        {
            private AutofillDialogInjectorImpl(AutofillDialogFragment fragment) {}

            @Override
            public void inject(AutofillDialogFragment fragment)
            {
                injectAutofillDialogFragment(fragment);
            }

            /**
             * Gets its input store from a fresh pelriVelInputFactory() call, as the autofill
             * fragment does. Unlike that fragment, it receives no picker presenter.
             */
            private AutofillDialogFragment injectAutofillDialogFragment(AutofillDialogFragment fragment)
            {
                AutofillDialogInjection.injectViewModelFactory(fragment, viewModelFactory());
                AutofillDialogInjection.injectInputStore(fragment, pelriVelInputFactory());
                AutofillDialogInjection.inject(fragment, analyticsProvider.get());
                AutofillDialogInjection.injectStore(fragment, pelriVelRepositoryProvider.get());
                return fragment;
            }

        }

        private final class OvertimeDialogInjectorFactory implements ManagePelrivelOvertimeDialogSubcomponent.Factory
        {

            @Override
            public ManagePelrivelOvertimeDialogSubcomponent create(OvertimeDialog dialog)
            {
                Preconditions.checkNotNull(dialog);
                return new OvertimeDialogInjectorImpl(dialog);
            }

        }

        private final class OvertimeDialogInjectorImpl implements ManagePelrivelOvertimeDialogSubcomponent
        {
            private OvertimeDialogInjectorImpl(OvertimeDialog dialog) {}

            @Override
            public void inject(OvertimeDialog dialog)
            {
                injectOvertimeDialog(dialog);
            }

            /**
             * Only the two cached channels, with no formatter or factory. This injector is the
             * only reader of receiveChannelProvider and sendChannelProvider in this subcomponent.
             */
            private OvertimeDialog injectOvertimeDialog(OvertimeDialog dialog)
            {
                OvertimeDialogInjection.injectReceiveChannel(dialog, receiveChannelProvider.get());
                OvertimeDialogInjection.injectSendChannel(dialog, sendChannelProvider.get());
                return dialog;
            }
        }

        /**
         * Declared ahead of its factory, unlike the other pairs here; Java allows inner classes in
         * either order.
         */
        private final class NightShiftDialogInjectorImpl implements ManagePelrivelNightShiftDialogSubcomponent
        {
            private NightShiftDialogInjectorImpl(AddNightShiftDialog dialog) {}

            /**
             * Formatter, then the cached selection bridge, then the cached picker presenter shared
             * with the two fragments above.
             */
            private AddNightShiftDialog injectAddNightShiftDialog(AddNightShiftDialog instance)
            {
                AddNightShiftDialogInjection.inject(instance, analyticsProvider.get());
                // The selection bridge is cached per ManagePelrivelActivity subcomponent, so
                // every AddNightShiftDialog injected there shares one bridge.
                AddNightShiftDialogInjection.injectSelection(instance, selectionProvider.get());
                AddNightShiftDialogInjection.injectPresenter(instance, pickerPresenterProvider.get());
                return instance;
            }

            @Override
            public void inject(AddNightShiftDialog dialog)
            {
                injectAddNightShiftDialog(dialog);
            }
        }

        private final class NightShiftDialogInjectorFactory implements ManagePelrivelNightShiftDialogSubcomponent.Factory
        {
            @Override
            public ManagePelrivelNightShiftDialogSubcomponent create(AddNightShiftDialog dialog)
            {
                Preconditions.checkNotNull(dialog);
                return new NightShiftDialogInjectorImpl(dialog);
            }
        }

        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap()
        {
            // Same scheme for ManagePelrivelActivity: 7 shared entries plus 12 fragment and
            // dialog entries gives 19. OvertimeDialog and AddNightShiftDialog also appear in the
            // ManageJob map, and the activity that hosts them decides which binding applies.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(19)
                    .put(HomeActivity.class, (Provider) (Provider) homeActivityInjectorProvider)
                    .put(OnboardingActivity.class, (Provider) (Provider) onboardingActivityInjectorProvider)
                    .put(ManagePelrivelActivity.class, (Provider) (Provider) managePelrivelActivityInjectorProvider)
                    .put(ManageJobActivity.class, (Provider) (Provider) manageJobActivityInjectorProvider)
                    .put(DetailPelrivelActivity.class, (Provider) (Provider) detailPelrivelActivityInjectorProvider)
                    .put(SettingsActivity.class, (Provider) (Provider) settingsActivityInjectorProvider)
                    .put(SettingsFragment.class, (Provider) (Provider) serviceInjectorProvider)
                    .put(ManagePelrivelFragment.class, (Provider) (Provider) managePelrivelFragmentInjectorFactoryProvider)
                    .put(JobInfoDialogFragment.class, (Provider) (Provider) jobInfoDialogInjectorFactoryProvider)
                    .put(JobPickerDialogFragment.class, (Provider) (Provider) jobPickerDialogInjectorFactoryProvider)
                    .put(NoteDialogFragment.class,(Provider) (Provider) noteDialogInjectorFactoryProvider)
                    .put(DurationDialogFragment.class, (Provider) (Provider) durationDialogInjectorFactoryProvider)
                    .put(PelrivelEditInjector.class, (Provider) (Provider) pelrivelEditInjectorFactoryProvider)
                    .put(BreakPickerFragment.class, (Provider) (Provider) breakPickerInjectorFactoryProvider)
                    .put(ManagePelrivelDialogInjector.class, (Provider) (Provider) managePelrivelDialogInjectorFactoryProvider)
                    .put(ManagePelrivelAutofillFragment.class, (Provider) (Provider) autofillFragmentInjectorFactoryProvider)
                    .put(AutofillDialogFragment.class, (Provider) (Provider) autofillDialogInjectorFactoryProvider)
                    .put(OvertimeDialog.class, (Provider) (Provider) overtimeDialogInjectorFactoryProvider)
                    .put(AddNightShiftDialog.class, (Provider) (Provider) nightShiftDialogInjectorFactoryProvider)
                    .build();
        }

        private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap()
        {
            // Only three view models can be built for screens under ManagePelrivelActivity.
            // HomeViewModel and the other home-level entries are not in this map.
            return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3)
                    .put(OnboardingViewModel.class, (Provider) OnboardingViewModelProvider.create())
                    .put(AddonViewModel.class, (Provider) AddonViewModelProvider.create())
                    .put(ManageBreakViewModel.class, (Provider) ManageBreakViewModelProvider.create())
                    .build();
        }

        /**
         * Shadows the root method for every inner injector in this subcomponent, so all
         * ManagePelrivel fragments and dialogs that take a factory get the three-entry map.
         */
        private ViewModelFactory viewModelFactory()
        {
            return new ViewModelFactory(viewModelMap());
        }

        /**
         * Built fresh on each call from the nineteen-entry map; injectManagePelrivelActivity is
         * its only caller.
         */
        private DispatchingAndroidInjector<Object> dispatchingInjector()
        {
            return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
        }
    }

    /**
     * A new ManageJobModule comes with each subcomponent, so its cached channels, selection and
     * presenters belong to one activity instance.
     */
    private final class ManageJobSubcomponentFactory implements ManageJobActivitySubcomponent.Factory
    {
        @Override
        public ManageJobActivitySubcomponent create(ManageJobActivity activity)
        {
            Preconditions.checkNotNull(activity);
            return new ManageJobSubcomponentImpl(new ManageJobModule(), activity);
        }
    }

    /**
     * Graph for one ManageJobActivity. It declares dispatchingInjector() but no
     * viewModelFactory(), so its two dialogs that take a factory resolve to the root's one-entry
     * map. The ManageJob fragment and the overtime and night-shift dialogs take no factory.
     */
    private final class ManageJobSubcomponentImpl implements ManageJobActivitySubcomponent
    {
        private Provider<ManageJobFragmentSubcomponent.Factory> manageJobFragmentInjectorFactoryProvider;
        private Provider<OvertimeDialogSubcomponent.Factory> overtimeDialogInjectorFactoryProvider;
        private Provider<AddNightShiftDialogSubcomponent.Factory> addNightShiftDialogInjectorFactoryProvider;
        private Provider<JobEditDialogSubcomponent.Factory> jobEditDialogInjectorFactoryProvider;
        private Provider<ManageJobPickerSubcomponent.Factory> jobPickerInjectorFactoryProvider;
        private Provider<ReceiveChannel<OvertimeDialog.Input>> overtimeReceiveChannelProvider;
        private Provider<SendChannel<OvertimeDialog.Output>> overtimeSendChannelProvider;
        private Provider<ObservableMap<AddNightShiftDialog.Input, AddNightShiftDialog.Output>> selectionProvider;
        private Provider<ManageJobActivity> manageJobActivityProvider;
        /**
         * Read only by the picker presenter line in initialize; no injector here receives it
         * directly.
         */
        private Provider<DateTimePickerPresenter> dateTimePickerPresenterProvider;
        /**
         * Read only by the AddNightShiftDialog injector in this subcomponent.
         */
        private Provider<TimePickerPresenter> pickerPresenterProvider;

        private ManageJobSubcomponentImpl(ManageJobModule module, ManageJobActivity instance)
        {
            initialize(module, instance);
        }

        /**
         * Five order-free anonymous providers come first, then three cached module products that
         * take only the module. The activity provider has to precede the two presenter lines that
         * are handed it, and the date/time presenter has to precede the picker presenter.
         */
        @SuppressWarnings("unchecked")
        private void initialize(ManageJobModule module, ManageJobActivity instance)
        {
            this.manageJobFragmentInjectorFactoryProvider = new Provider<ManageJobFragmentSubcomponent.Factory>()
            {
                @Override
                public ManageJobFragmentSubcomponent.Factory get()
                {
                    return new ManageJobFragmentInjectorFactory();
                }

            };
            this.overtimeDialogInjectorFactoryProvider = new Provider<OvertimeDialogSubcomponent.Factory>()
            {
                @Override
                public OvertimeDialogSubcomponent.Factory get()
                {
                    return new OvertimeDialogInjectorFactory();
                }

            };
            this.addNightShiftDialogInjectorFactoryProvider = new Provider<AddNightShiftDialogSubcomponent.Factory>()
            {
                @Override
                public AddNightShiftDialogSubcomponent.Factory get()
                {
                    return new AddNightShiftDialogInjectorFactory();
                }

            };
            this.jobEditDialogInjectorFactoryProvider = new Provider<JobEditDialogSubcomponent.Factory>()
            {
                @Override
                public JobEditDialogSubcomponent.Factory get()
                {
                    return new JobEditDialogInjectorFactory();
                }

            };
            this.jobPickerInjectorFactoryProvider = new Provider<ManageJobPickerSubcomponent.Factory>()
            {
                @Override
                public ManageJobPickerSubcomponent.Factory get()
                {
                    return new ManageJobPickerInjectorFactory();
                }

            };
            // These three are cached for the life of this ManageJobActivity subcomponent. They are
            // separate from the ManagePelrivel ones: an OvertimeDialog opened from
            // ManageJobActivity gets this subcomponent's channels, because each activity
            // dispatches through its own map.
            this.overtimeReceiveChannelProvider = DoubleCheck.provider(ManagePelrivelModule_ProvideReceiveChannelFactory.create(module));
            this.overtimeSendChannelProvider = DoubleCheck.provider(ManagePelrivelModule_ProvideSendChannelFactory.create(module));
            this.selectionProvider = DoubleCheck.provider(ManagePelrivelModule_ProvideSelectionFactory.create(module));
            // Always returns the activity given to create(); it is not stored elsewhere.
            this.manageJobActivityProvider = InstanceFactory.create(instance);
            // The activity is passed by raw cast as the presenter's host. Unlike ManagePelrivel,
            // this subcomponent has no separate cached PickerHost provider.
            this.dateTimePickerPresenterProvider = DoubleCheck.provider(ManagePelrivelModule_ProvideDateTimePickerPresenterFactory.create(module, (Provider) manageJobActivityProvider));
            this.pickerPresenterProvider = DoubleCheck.provider(ManagePelrivelModule_ProvidePickerPresenterFactory.create(module, (Provider) manageJobActivityProvider, dateTimePickerPresenterProvider));
        }

        /**
         * Sets only the dispatching injector. Unlike ManagePelrivelActivity, this activity
         * receives no presenter.
         */
        private ManageJobActivity injectManageJobActivity(ManageJobActivity activity)
        {
            ActivityInjection.inject(activity, dispatchingInjector());
            return activity;
        }

        private DispatchingAndroidInjector<Object> dispatchingInjector()
        {
            return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
        }

        /**
         * Twelve entries: the seven root entries plus five ManageJob keys. Here a single raw cast
         * suffices for the compiler; the doubled casts elsewhere have the same effect.
         * OvertimeDialog and AddNightShiftDialog map to this subcomponent's factories.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap()
        {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(12)
                    .put(HomeActivity.class, (Provider) homeActivityInjectorProvider)
                    .put(OnboardingActivity.class, (Provider) onboardingActivityInjectorProvider)
                    .put(ManagePelrivelActivity.class, (Provider) managePelrivelActivityInjectorProvider)
                    .put(ManageJobActivity.class, (Provider) manageJobActivityInjectorProvider)
                    .put(DetailPelrivelActivity.class, (Provider) detailPelrivelActivityInjectorProvider)
                    .put(SettingsActivity.class, (Provider) settingsActivityInjectorProvider)
                    .put(SettingsFragment.class, (Provider) serviceInjectorProvider)
                    .put(ManageJobFragment.class, (Provider) (Provider) manageJobFragmentInjectorFactoryProvider)
                    .put(OvertimeDialog.class, (Provider) (Provider) overtimeDialogInjectorFactoryProvider)
                    .put(AddNightShiftDialog.class, (Provider) (Provider) addNightShiftDialogInjectorFactoryProvider)
                    .put(JobEditDialog.class, (Provider) (Provider) jobEditDialogInjectorFactoryProvider)
                    .put(JobPickerDialog.class, (Provider) (Provider) jobPickerInjectorFactoryProvider)
                    .build();
        }

        @Override
        public void inject(ManageJobActivity activity)
        {
            injectManageJobActivity(activity);
        }

        private final class ManageJobFragmentInjectorFactory implements ManageJobFragmentSubcomponent.Factory
        {

            @Override
            public ManageJobFragmentSubcomponent create(ManageJobFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new ManageJobFragmentInjectorImpl(fragment);
            }

        }

        private final class ManageJobFragmentInjectorImpl implements ManageJobFragmentSubcomponent
        {
            private ManageJobFragmentInjectorImpl(ManageJobFragment fragment) {}

            @Override
            public void inject(ManageJobFragment fragment)
            {
                injectManageJobFragment(fragment);
            }

            /**
             * Formatter and app-wide store only; this fragment receives no view-model factory.
             */
            private ManageJobFragment injectManageJobFragment(ManageJobFragment fragment)
            {
                ManageJobFragmentInjection.inject(fragment, analyticsProvider.get());
                // The store here is the application-wide cached instance. Edits made through this
                // fragment act on the same PelrivelStore object that the other screens use.
                ManageJobFragmentInjection.injectStore(fragment, pelriVelRepositoryProvider.get());
                return fragment;
            }

        }

        private final class OvertimeDialogInjectorFactory implements OvertimeDialogSubcomponent.Factory
        {

            @Override
            public OvertimeDialogSubcomponent create(OvertimeDialog dialog)
            {
                Preconditions.checkNotNull(dialog);
                return new OvertimeDialogInjectorImpl(dialog);
            }

        }

        private final class OvertimeDialogInjectorImpl implements OvertimeDialogSubcomponent
        {
            private OvertimeDialogInjectorImpl(OvertimeDialog dialog) {}

            @Override
            public void inject(OvertimeDialog dialog)
            {
                injectOvertimeDialog(dialog);
            }

            private OvertimeDialog injectOvertimeDialog(OvertimeDialog dialog)
            {
                // This subcomponent's channels are separate from those of ManagePelrivelActivity.
                OvertimeDialogInjection.injectReceiveChannel(dialog, overtimeReceiveChannelProvider.get());
                OvertimeDialogInjection.injectSendChannel(dialog, overtimeSendChannelProvider.get());
                return dialog;
            }

        }

        private final class AddNightShiftDialogInjectorFactory implements AddNightShiftDialogSubcomponent.Factory
        {

            @Override
            public AddNightShiftDialogSubcomponent create(AddNightShiftDialog dialog)
            {
                Preconditions.checkNotNull(dialog);
                return new AddNightShiftDialogInjectorImpl(dialog);
            }

        }

        private final class AddNightShiftDialogInjectorImpl implements AddNightShiftDialogSubcomponent
        {
            private AddNightShiftDialogInjectorImpl(AddNightShiftDialog dialog) {}

            @Override
            public void inject(AddNightShiftDialog dialog)
            {
                injectAddNightShiftDialog(dialog);
            }

            /**
             * The same three members as the ManagePelrivel night-shift injector, but the selection
             * bridge and picker presenter come from this subcomponent's cached providers.
             */
            private AddNightShiftDialog injectAddNightShiftDialog(AddNightShiftDialog dialog)
            {
                AddNightShiftDialogInjection.inject(dialog, analyticsProvider.get());
                AddNightShiftDialogInjection.injectSelection(dialog, selectionProvider.get());
                AddNightShiftDialogInjection.injectPresenter(dialog, pickerPresenterProvider.get());
                return dialog;
            }

        }

        private final class JobEditDialogInjectorFactory implements JobEditDialogSubcomponent.Factory
        {

            @Override
            public JobEditDialogSubcomponent create(JobEditDialog dialog)
            {
                Preconditions.checkNotNull(dialog);
                return new JobEditDialogInjectorImpl(dialog);
            }

        }

        private final class JobEditDialogInjectorImpl implements JobEditDialogSubcomponent
        {
            private JobEditDialogInjectorImpl(JobEditDialog dialog) {}

            @Override
            public void inject(JobEditDialog dialog)
            {
                injectJobEditDialog(dialog);
            }

            /**
             * ManageJobSubcomponentImpl declares no viewModelFactory(), so this call binds to the
             * top-level method with its one-entry map.
             */
            private JobEditDialog injectJobEditDialog(JobEditDialog dialog)
            {
                JobEditDialogInjection.injectViewModelFactory(dialog, viewModelFactory());
                JobEditDialogInjection.inject(dialog, analyticsProvider.get());
                return dialog;
            }

        }

        private final class ManageJobPickerInjectorFactory implements ManageJobPickerSubcomponent.Factory
        {
            @Override
            public ManageJobPickerSubcomponent create(JobPickerDialog dialog)
            {
                Preconditions.checkNotNull(dialog);
                return new ManageJobPickerInjectorImpl(dialog);
            }

        }

        private final class ManageJobPickerInjectorImpl implements ManageJobPickerSubcomponent
        {
            private ManageJobPickerInjectorImpl(JobPickerDialog dialog) {}

            @Override
            public void inject(JobPickerDialog dialog)
            {
                injectJobPickerDialog(dialog);
            }

            private JobPickerDialog injectJobPickerDialog(JobPickerDialog dialog)
            {
                // As in JobEditDialog above, viewModelFactory() here is the application-level
                // method, whose map holds only OnboardingViewModel. It is not one with the
                // pelrivel-level entries.
                JobPickerDialogInjection.injectViewModelFactory(dialog, viewModelFactory());
                JobPickerDialogInjection.inject(dialog, analyticsProvider.get());
                return dialog;
            }

        }

    }

    /**
     * create() rejects null and builds a subcomponent that caches nothing.
     */
    private final class DetailPelrivelSubcomponentFactory implements DetailWorktrackActivitySubcomponent.Factory
    {

        @Override
        public DetailWorktrackActivitySubcomponent create(DetailPelrivelActivity activity)
        {
            Preconditions.checkNotNull(activity);
            return new DetailPelrivelSubcomponentImpl(activity);
        }
    }

    /**
     * Per-DetailPelrivelActivity graph. Its only local binding is the fragment subcomponent, and
     * nothing here is cached.
     */
    private final class DetailPelrivelSubcomponentImpl implements DetailWorktrackActivitySubcomponent
    {

        private Provider<DetailWorktrackFragmentSubcomponent.Factory> detailPelrivelFragmentInjectorFactoryProvider;

        private DetailPelrivelSubcomponentImpl(DetailPelrivelActivity instance)
        {
            initialize(instance);
        }

        /**
         * Only one provider is assigned, so nothing here depends on ordering; the activity
         * argument is not used.
         */
        private void initialize(DetailPelrivelActivity instance)
        {
            this.detailPelrivelFragmentInjectorFactoryProvider = new Provider<DetailWorktrackFragmentSubcomponent.Factory>()
            {
                @Override
                public DetailWorktrackFragmentSubcomponent.Factory get()
                {
                    return new DetailPelrivelFragmentInjectorFactory();
                }
            };
        }

        /**
         * Sets only the eight-entry dispatching injector; the activity itself receives no other
         * members.
         */
        private DetailPelrivelActivity injectDetailPelrivelActivity(DetailPelrivelActivity instance)
        {
            ActivityInjection.inject(instance, dispatchingInjector());
            return instance;
        }

        private DispatchingAndroidInjector<Object> dispatchingInjector()
        {
            return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
        }

        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap()
        {
            // 7 shared entries plus DetailPelrivelFragment gives 8.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(8)
                    .put(HomeActivity.class, (Provider) (Provider) homeActivityInjectorProvider)
                    .put(OnboardingActivity.class, (Provider) (Provider) onboardingActivityInjectorProvider)
                    .put(ManagePelrivelActivity.class, (Provider) (Provider) managePelrivelActivityInjectorProvider)
                    .put(ManageJobActivity.class, (Provider) (Provider) manageJobActivityInjectorProvider)
                    .put(DetailPelrivelActivity.class, (Provider) (Provider) detailPelrivelActivityInjectorProvider)
                    .put(SettingsActivity.class, (Provider) (Provider) settingsActivityInjectorProvider)
                    .put(SettingsFragment.class, (Provider) (Provider) serviceInjectorProvider)
                    .put(DetailPelrivelFragment.class, (Provider) (Provider) detailPelrivelFragmentInjectorFactoryProvider)
                    .build();
        }

        @Override
        public void inject(DetailPelrivelActivity activity)
        {
            injectDetailPelrivelActivity(activity);
        }

        private final class DetailPelrivelFragmentInjectorFactory implements DetailWorktrackFragmentSubcomponent.Factory
        {
            @Override
            public DetailWorktrackFragmentSubcomponent create(DetailPelrivelFragment fragment)
            {
                Preconditions.checkNotNull(fragment);
                return new DetailPelrivelFragmentInjectorImpl(fragment);
            }
        }

        private final class DetailPelrivelFragmentInjectorImpl implements DetailWorktrackFragmentSubcomponent
        {
            private DetailPelrivelFragmentInjectorImpl(DetailPelrivelFragment fragment) {}

            @Override
            public void inject(DetailPelrivelFragment fragment)
            {
                injectDetailPelrivelFragment(fragment);
            }

            /**
             * The fragment gets the formatter and the app-wide store, so it works on the same
             * PelrivelStore as the Home and Manage screens.
             */
            private DetailPelrivelFragment injectDetailPelrivelFragment(DetailPelrivelFragment fragment)
            {
                DetailWorktrackFragmentInjection.inject(fragment, analyticsProvider.get());
                DetailWorktrackFragmentInjection.injectStore(fragment, pelriVelRepositoryProvider.get());
                return fragment;
            }
        }

    }

    /**
     * A null check, then a stateless subcomponent.
     */
    private final class SettingsActivityInjectorFactory implements SettingsActivitySubcomponent.Factory
    {
        @Override
        public SettingsActivitySubcomponent create(SettingsActivity activity)
        {
            Preconditions.checkNotNull(activity);
            return new SettingsActivityInjectorImpl(activity);
        }
    }

    /**
     * Has no map of its own, so dispatchingInjector() is the root's seven-entry one.
     * SettingsFragment is among those entries, so fragments of that class inside this activity can
     * be dispatched through it.
     */
    private final class SettingsActivityInjectorImpl implements SettingsActivitySubcomponent
    {
        private SettingsActivityInjectorImpl(SettingsActivity instance) {}

        private SettingsActivity injectSettingsActivity(SettingsActivity instance)
        {
            ActivityInjection.inject(instance, dispatchingInjector());
            return instance;
        }

        @Override
        public void inject(SettingsActivity activity)
        {
            injectSettingsActivity(activity);
        }
    }

    private final class SettingsInjectorFactory implements SettingsFragmentSubcomponent.Factory
    {
        @Override
        public SettingsFragmentSubcomponent create(SettingsFragment fragment)
        {
            Preconditions.checkNotNull(fragment);
            return new SettingsInjectorImpl(fragment);
        }
    }

    private final class SettingsInjectorImpl implements SettingsFragmentSubcomponent
    {
        private SettingsInjectorImpl(SettingsFragment instance) {}

        /**
         * Formatter only; SettingsFragment receives no store or view-model factory.
         */
        private SettingsFragment injectSettingsFragment(SettingsFragment instance)
        {
            SettingsFragmentInjection.inject(instance, analyticsProvider.get());
            return instance;
        }

        @Override
        public void inject(SettingsFragment fragment)
        {
            injectSettingsFragment(fragment);
        }
    }

    /**
     * Collects the one required module. A builder can be reused: each build() makes a new
     * component over the module object it holds.
     */
    public static final class Builder
    {
        /**
         * Null until appModule() is called; build() checks this.
         */
        private AppModule appModule;

        private Builder() {}

        /**
         * Throws IllegalStateException through checkBuilderRequirement if appModule() was never
         * called. Two successful builds share the module object but none of the cached providers.
         */
        public PelriVelMembersInjector build()
        {
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new AppComponentImpl(appModule);
        }

        /**
         * Rejects null at once with NullPointerException; a later call replaces the module set
         * earlier.
         */
        public Builder appModule(AppModule appModule)
        {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }

}
