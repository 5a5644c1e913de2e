/*
 * Lists the release states a JcAppInfo can declare.
 */
package jc.lib.lang.app;

public enum JcEAppReleaseState {
	ALPHA
}
