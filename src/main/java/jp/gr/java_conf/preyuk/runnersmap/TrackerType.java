/*
 * Lists three tracker kinds as enum constants with no fields or behaviour.
 */
package jp.gr.java_conf.preyuk.runnersmap;

 public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER,
}
