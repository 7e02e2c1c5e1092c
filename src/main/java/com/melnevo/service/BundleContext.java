package com.melnevo.service;

/** Bundle context of the Melnevo service bundle, which registers nothing with this server. */
public class BundleContext {
}
