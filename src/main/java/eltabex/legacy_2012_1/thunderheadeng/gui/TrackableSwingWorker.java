/*
 * A SwingWorker task reports its progress through a BoundedRangeModel. While it runs, a Swing
 * Timer on the event thread copies getTotal() and getCurrent() into the model every 250 ms. start
 * resets the model to 0..100 and starts the timer before the work begins. finished stops the
 * timer, fills the model to the total and sets the finished flag, and interrupt also stops the
 * timer.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.Timer;

import eltabex.legacy_2012_1.thunderheadeng.util.Stopwatch;

public abstract class TrackableSwingWorker extends SwingWorker implements Trackable {
    public static final int ProgressCheckInterval = 250;
    private Timer           d_progressTimer;
    private BoundedRangeModel d_brModel;
    public Stopwatch d_sw = new Stopwatch();
    private boolean d_isFinished;

    public TrackableSwingWorker() {
        d_progressTimer = new Timer(ProgressCheckInterval, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    checkProgress();
                }
            });

        d_brModel = new DefaultBoundedRangeModel(0, 0, 0, 100);
    }

    private void initProgressModel() {
        d_brModel.setRangeProperties(0, 0, 0, 100, false);
    }
    
    public void start() {
        d_isFinished = false;
        initProgressModel();
        d_progressTimer.start();
        super.start();
    }

    public void finished() {
        d_progressTimer.stop();
        System.out.println("Task completed!!!");
        // The maximum is set before the value so DefaultBoundedRangeModel does not clamp it. With
        // the old maximum at 100 and a total of 500, setValue(500) first would store only 100.
        d_brModel.setMaximum(getTotal());
        d_brModel.setValue(getTotal());       
        d_isFinished = true;
    }

    public boolean isFinished() {
        return d_isFinished;
    }

    public void interrupt() {
       d_progressTimer.stop();
       super.interrupt();
    }
    
    public void checkProgress() {
        d_brModel.setMaximum(getTotal());
        d_brModel.setValue(getCurrent());
    }
    
    public BoundedRangeModel getProgressModel() {
        return d_brModel;
    }
}
