// Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: kits are accepted and never started.
package io.fabric.sdk.android;

public abstract class Kit {
}
