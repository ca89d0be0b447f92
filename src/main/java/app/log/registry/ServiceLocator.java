/*
 * Holds one public static field per service type and fills it by calling
 * AppSignatureProvider.tag.getService with that type's class, once, when this class is first
 * initialized. Callers then read the fields directly instead of asking the provider each time.
 * Because each lookup runs only once, a field keeps whatever getService returned at that moment.
 * If the provider gains or changes a service afterwards, the field does not follow unless some
 * code reassigns it.
 */
package app.log.registry;

import app.log.registry.service.ActivityRef;
import app.log.registry.service.AdEventReporter;
import app.log.registry.service.AdRequestGate;
import app.log.registry.service.AdStats;
import app.log.registry.service.AdStatsReporter;
import app.log.registry.service.AliYunUploader;
import app.log.registry.service.AnalyticsModule;
import app.log.registry.service.ApproveDialog;
import app.log.registry.service.ComponentInitializer;
import app.log.registry.service.ComponentSink;
import app.log.registry.service.IntegralV3Page;
import app.log.registry.service.LaunchInitializer;
import app.log.registry.service.LifecycleListener;
import app.log.registry.service.MessageService;
import app.log.registry.service.ModuleService;
import app.log.registry.service.NewIntegralPage;
import app.log.registry.service.NotificationSettings;
import app.log.registry.service.PlatformModule;
import app.log.registry.service.SdkEventSource;
import app.log.registry.service.ServiceTypeA;
import app.log.registry.service.ServiceTypeB;
import app.log.registry.service.ServiceTypeC;
import app.log.registry.service.ServiceTypeE;
import app.log.registry.service.ServiceTypeH;
import app.log.registry.service.ServiceTypeJ;
import app.log.registry.service.ServiceTypeR;
import app.log.registry.service.ServiceTypeS;
import app.log.registry.service.ServiceTypeW;
import app.log.registry.service.ServiceTypeY;

/**
 * None of the fields is final, so any code can replace a service at runtime. Every reader of the
 * field then gets the replacement, with no further lookup.
 */
public class ServiceLocator {

    /**
     * Each field's declared type is also the key passed to getService for it. Adding a service
     * therefore needs both a field and a matching line in the static block.
     */
    public static ComponentSink componentSink;
    public static AnalyticsModule analyticsModule;
    /**
     * Typed and looked up as LifecycleListener, whatever its name suggests.
     */
    public static LifecycleListener sinkService;
    public static ServiceTypeA typeAService;
    public static ServiceTypeJ typeJService;
    public static PlatformModule platformModule;
    public static ServiceTypeR typeRService;
    public static ModuleService moduleService;
    public static ComponentInitializer componentInitializer;
    public static NewIntegralPage integralPage;
    public static IntegralV3Page integralV3Page;
    public static AdStatsReporter adStatsReporter;
    public static ActivityRef activityRef;
    public static SdkEventSource sdkEventSource;
    public static ServiceTypeC typeCService;
    public static AdStats adStats;
    public static ServiceTypeW typeWService;
    // read by StatsService.isReady; no registry holds it, so it stays null
    public static Object current;
    public static ApproveDialog approveDialog;
    public static LaunchInitializer launchInitializer;
    public static ServiceTypeE typeEService;
    public static ServiceTypeH typeHService;
    public static ServiceTypeB typeBService;
    public static MessageService messageService;
    public static NotificationSettings notificationSettings;
    public static ServiceTypeY typeYService;
    public static ServiceTypeS typeSService;
    public static AdEventReporter adEventReporter;
    public static AdRequestGate adRequestGate;
    public static AliYunUploader aliYunUploader;

    static {
        // The JVM runs this block once, under its class-initialization lock, on first use of any
        // field. If a getService call throws, initialization fails with
        // ExceptionInInitializerError, and later uses of the class fail with NoClassDefFoundError.
        // Lookups run in the order written. So if a getService call reads these fields on the same
        // thread during this block, it sees the later fields still null.
        componentSink = AppSignatureProvider.tag.getService(ComponentSink.class);
        analyticsModule = AppSignatureProvider.tag.getService(AnalyticsModule.class);
        sinkService = AppSignatureProvider.tag.getService(LifecycleListener.class);
        typeAService = AppSignatureProvider.tag.getService(ServiceTypeA.class);
        typeJService = AppSignatureProvider.tag.getService(ServiceTypeJ.class);
        platformModule = AppSignatureProvider.tag.getService(PlatformModule.class);
        typeRService = AppSignatureProvider.tag.getService(ServiceTypeR.class);
        moduleService = AppSignatureProvider.tag.getService(ModuleService.class);
        componentInitializer = AppSignatureProvider.tag.getService(ComponentInitializer.class);
        integralPage = AppSignatureProvider.tag.getService(NewIntegralPage.class);
        integralV3Page = AppSignatureProvider.tag.getService(IntegralV3Page.class);
        adStatsReporter = AppSignatureProvider.tag.getService(AdStatsReporter.class);
        activityRef = AppSignatureProvider.tag.getService(ActivityRef.class);
        sdkEventSource = AppSignatureProvider.tag.getService(SdkEventSource.class);
        typeCService = AppSignatureProvider.tag.getService(ServiceTypeC.class);
        adStats = AppSignatureProvider.tag.getService(AdStats.class);
        typeWService = AppSignatureProvider.tag.getService(ServiceTypeW.class);
        approveDialog = AppSignatureProvider.tag.getService(ApproveDialog.class);
        launchInitializer = AppSignatureProvider.tag.getService(LaunchInitializer.class);
        typeEService = AppSignatureProvider.tag.getService(ServiceTypeE.class);
        typeHService = AppSignatureProvider.tag.getService(ServiceTypeH.class);
        typeBService = AppSignatureProvider.tag.getService(ServiceTypeB.class);
        messageService = AppSignatureProvider.tag.getService(MessageService.class);
        notificationSettings = AppSignatureProvider.tag.getService(NotificationSettings.class);
        typeYService = AppSignatureProvider.tag.getService(ServiceTypeY.class);
        typeSService = AppSignatureProvider.tag.getService(ServiceTypeS.class);
        adEventReporter = AppSignatureProvider.tag.getService(AdEventReporter.class);
        adRequestGate = AppSignatureProvider.tag.getService(AdRequestGate.class);
        aliYunUploader = AppSignatureProvider.tag.getService(AliYunUploader.class);
    }
}
