package com.prisario.music.model.lrc;

/**
 * What the desk lyrics view asks of its service.
 */
public interface DeskLrcCallback {

    /**
     * The close button on the lyrics: turns the setting off and hides the window.
     */
    void disableDeskLrc();

    /**
     * The lyrics moved or were touched: the window applies the config again and shows its
     * controls while the countdown (seconds) is above 0.
     */
    void updateLrcStyle(int deskLrcCountdown);

    /**
     * The play queue was emptied: the desk lyrics service is no longer needed.
     */
    void stopDeskLrc();
}
