/*
 * Job for BackgroundTask that writes one column setting; source, created and setting must all be
 * assigned before run, which uses the repository's DAO.
 */
package app.work;

import com.evlera.barcode2sheets.room.entities.ColSetting;

import app.db.dao.SettingDao;
import app.task.Listener;
import app.listeners.SourceWrapper;

/**
 * Saves the column edited in AddColActivity: a new one is inserted after the last slot, an
 * existing one is updated by id.
 */
public final class ColSettingSaveJob implements Listener {
    public SourceWrapper source;
    public boolean created;
    public ColSetting setting;

    @Override
    public void run() {
        SettingDao dao = source.settingDao;
        if (created) {
            // insertSettings takes an array, so the single setting is wrapped in one.
            SettingDao.insertSettings(dao, new ColSetting[]{setting});
        } else {
            dao.updateAll(setting);
        }
    }
}
