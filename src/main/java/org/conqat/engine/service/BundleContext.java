package org.conqat.engine.service;

/** Bundle context of the service bundle, which registers nothing with this server. */
public class BundleContext {
}
