package com.ibm.storage.common.meta.client;

/**
 * A function that a meta property may be computed with. The csmcli meta data declares none, so
 * Cli.executePropertyFunction is never reached; the type is kept for that callback's signature.
 */
public class MetaFunction {
}//class
