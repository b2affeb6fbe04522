/*
 * Builds a check box and two fields for hour and minute, fills them from the set's schedule flag
 * and its first schedule's time, and enables the fields only while the box is checked.
 * validateInput should run before applySettings, because applySettings stores whatever parse
 * returns, and that is -1 for an empty or out-of-range field.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The schedule step of the wizard: whether the set runs on schedule, and the hour and minute of
 * its first schedule.
 */
public class SchedulePanel extends ThemedComponent2
{
	final BackupSetInfo backupSet;

	JCheckBox enabledBox = new JCheckBox(UIRes.instance.getString("RUN_SCHEDULED_BACKUP"));
	JTextField hourField = new JTextField(new DigitsDocument(), "", 2);
	JTextField minuteField = new JTextField(new DigitsDocument(), "", 2);

	public SchedulePanel(BackupSetInfo backupSet)
	{
		super(UIRes.instance.getString("BACKUP_SCHEDULE"));
		this.backupSet = backupSet;

		JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		timePanel.setOpaque(false);
		timePanel.add(new JLabel(UIRes.instance.getString("TIME") + ":"));
		timePanel.add(hourField);
		timePanel.add(new JLabel(":"));
		timePanel.add(minuteField);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.setOpaque(false);
		enabledBox.setOpaque(false);
		panel.add(enabledBox, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		panel.add(timePanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setContent(panel);

		enabledBox.setSelected(backupSet.isScheduleEnabled());
		// Either null case (no schedule yet, or a schedule with no time) leaves both fields empty.
		ScheduleTime time = getSchedule() == null ? null : getSchedule().getTime();
		if (time != null)
		{
			hourField.setText(Integer.toString(time.getHour()));
			// Only the minute is padded: 9:05 shows as "9" and "05".
			minuteField.setText(String.format("%02d", time.getMinute()));
		}
		enabledBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateFields();
			}
		});
		// Run once here so the fields match the loaded flag; the listener above reacts only to
		// later clicks.
		updateFields();
	}

	private BackupSchedule getSchedule()
	{
		// Only the first schedule is edited by this panel; any later schedules in the list are
		// left untouched.
		return backupSet.getSchedules().isEmpty() ? null : (BackupSchedule) backupSet.getSchedules().get(0);
	}

	final void updateFields()
	{
		hourField.setEnabled(enabledBox.isSelected());
		minuteField.setEnabled(enabledBox.isSelected());
	}

	/**
	 * Gives -1 for empty text, text over two characters, or a value above max; for example "24"
	 * with max 23 gives -1, while "07" gives 7.
	 */
	private static int parse(String text, int max)
	{
		if ("".equals(text) || text.length() > 2)
			return -1;
		int n = Integer.parseInt(text);
		return n > max ? -1 : n;
	}

	/**
	 * A schedule that is on needs an hour from 0 to 23 and a minute from 0 to 59; otherwise a
	 * message shows and false comes back.
	 */
	public final boolean validateInput()
	{
		// A schedule that is switched off passes whatever the fields hold.
		if (!enabledBox.isSelected()
				|| (parse(hourField.getText(), 23) >= 0 && parse(minuteField.getText(), 59) >= 0))
			return true;

		MessageDialog md = new MessageDialog((Dialog) SwingUtilities.getWindowAncestor(this),
				UIRes.instance.getString("INVALID_SCHEDULE_TIME"), 2);
		md.setVisible(true);
		return false;
	}

	/**
	 * Writes the panel into the set: the schedule flag and, when on, the first schedule's time.
	 */
	public final void applySettings()
	{
		backupSet.setScheduleEnabled(enabledBox.isSelected());

		// Turning the schedule off keeps the existing schedule and its time as they were.
		if (!enabledBox.isSelected())
			return;

		BackupSchedule sched = getSchedule();
		if (sched == null)
		{
			// The list was empty, so the new schedule becomes the first one, which getSchedule
			// reads back next time.
			sched = new BackupSchedule();
			sched.setName(UIRes.instance.getString("BACKUP_SCHEDULE"));
			backupSet.getSchedules().add(sched);
		}
		// Keeps the existing day of the week; a new schedule gets -1, every day.
		int day = sched.getTime() == null ? -1 : sched.getTime().getDay();
		sched.setTime(new ScheduleTime(parse(hourField.getText(), 23), parse(minuteField.getText(), 59), day));
	}
}
