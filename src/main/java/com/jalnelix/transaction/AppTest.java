/*
 * Empty subclass of BundleApplication that inherits all of its behaviour unchanged.
 */
package com.jalnelix.transaction;

import com.qualator.framework.bundle.BundleApplication;

public class AppTest extends BundleApplication {
}
