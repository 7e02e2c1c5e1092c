package com.melnevo.check;

/** Bundle context of the check bundle, which registers nothing with this server. */
public class BundleContext {
}
