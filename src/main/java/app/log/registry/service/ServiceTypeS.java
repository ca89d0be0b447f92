package app.log.registry.service;

/** Service key of ServiceLocator; no member is called. */
public interface ServiceTypeS {
}
