package jp.gr.java_conf.preyuk.runnersmap;

class CommandDialogUpdateRunnable implements Runnable {
    final CommandDialogLoopRunnable loopTask;

    CommandDialogUpdateRunnable(CommandDialogLoopRunnable loopTask) {
        this.loopTask = loopTask;
    }

    @Override
    public void run() {
        String commandLines = PreferenceScreenSampleActivity.getStringResource(R.string.t006_str03);
        BleDeviceConnection dc = BleCompat.getCurrentDevice();
        // With no device, or a gatt without a device, the default resource text is shown.
        if (dc == null) {
        } else if (dc.gatt != null && dc.gatt.getDevice() != null) {
            // If an exception occurs, commandLines keeps the text built up to that point.
            try {
                commandLines = dc.device.getName() + "_" + dc.device.getAddress() + "\n\n";
                for (int loop = 0; loop < SettingsFragment.bleCommandLabels.length; loop++) {
                    commandLines += ((loopTask.fragment.commandIndex == loop) ? "*" : " ") + SettingsFragment.bleCommandLabels[loop] + "\n";
                }
                commandLines += "\n";
            } catch (Exception ignored) {
            }
        }
        loopTask.fragment.statusText.setText(loopTask.fragment.bleDialogMessage + "\n" + commandLines);
    }
}
