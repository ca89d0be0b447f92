package sdk.adapter;

import app.log.registry.service.PlatformModule;

/** Platform module registered by com.welnofen.ServiceRegistry (ServiceLocator.platformModule, never read). */
public class AwcServiceImpl implements PlatformModule {
}
