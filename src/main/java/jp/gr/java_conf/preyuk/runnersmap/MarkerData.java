/*
 * Holds one marker's settings: flag, index, label, colour channels and size. Each starts disabled,
 * null or zero.
 */
package jp.gr.java_conf.preyuk.runnersmap;

public class MarkerData {
    boolean enabled = false;
    int index = 0;
    String label = null;
    int red = 0x00;
    int green = 0x00;
    int blue = 0x00;
    int alpha = 0x00;
    int size = 0;
}
