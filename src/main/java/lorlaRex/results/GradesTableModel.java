/*
 * Backs the student grade table, where each row wraps a GradesTableModelRow that holds a task and
 * either a grade picked from a fixed option list or a free numeric mark. Only the grade/mark
 * column can be edited. setValueAt turns the edited value into a GradeType or a BigDecimal and
 * stores it on the row. For grades it also reports the chosen option's index to LorlaRex and asks
 * the GradesEntry panel to refresh its feedback message, its additional feedback window and its
 * group window. Callers fill the Vector of rows through addRow and read it back through
 * getComponent or getComponents.
 */
package lorlaRex.results;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import lorlaRex.LorlaRex;
import lorlaRex.utils.Utils;

import uk.ac.aber.users.nns.marking.GradeType;

/*****************************************************************************************************************************************
 * <p>
 * This class is the model for the table which posts and retrieves data to the students grade table
 * <p>
 * ****************************************************************************************************************************************
 */


public class GradesTableModel extends AbstractTableModel
{
    /**
     * Column indices used by getValueAt, isCellEditable and setValueAt, matching the positions of
     * the names in columns.
     */
    public static final int TASKCOLUMN = 0;
    public static final int GRADECOLUMN = 1;
    public static final int ADDITIONALCOLUMN = 2;
    private String[] columns = {"Task", "Grade/Mark", "Opt. Fbk"};
    /**
     * Rows in display order; the list index is the table row index, so removing a row shifts every
     * later row up by one.
     */
    private List<GradesTableModelRow> components = new Vector<GradesTableModelRow>();
    /**
     * Panel told to refresh its feedback displays after a grade edit.
     */
    private GradesEntry gradesEntryPanel;
    private LorlaRex lorlaRex;

    public GradesTableModel(GradesEntry gradesEntryPanel, LorlaRex lorlaRex)
    {
        //store off the tab panel for later use in this model
        this.gradesEntryPanel = gradesEntryPanel;
        this.lorlaRex = lorlaRex;
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public int getRowCount()
    {
        return components.size();
    }

    public Object getValueAt(int rowNum, int columnNum)
    {
        // A row past the end is logged and shown as null instead of throwing, e.g. row 5 requested
        // while only 3 rows exist.
        if (components.size() <= rowNum)
        {
            System.out.println("Row doesn't exist in table data model! Row:" + rowNum + " components size: " + components.size());
            return null;
        }

        switch (columnNum)
        {
            case TASKCOLUMN:
                return components.get(rowNum).getTask().getName();
            case GRADECOLUMN:
                // A grade row shows the chosen option's text, or an empty string before one is
                // picked; a mark row returns its stored BigDecimal, which may be null.
                if (components.get(rowNum).isGrade())
                {
                    if (components.get(rowNum).getGrade() != null) return components.get(rowNum).getGrade().getGrade();
                    else return "";
                }
                else
                {
                    return components.get(rowNum).getMark();
                }
            case ADDITIONALCOLUMN:
                // A row with no grade options falls through to default and shows null in this
                // column.
                if (components.get(rowNum).getGradeOptions() != null)
                {
                    return components.get(rowNum).countAdditionalFeedbackUsed();
                }
            default:
                return null;
        }
    }

    public String getColumnName(int columnNum)
    {
        return columns[columnNum];
    }

    public Class<String> getColumnClass(int columnNum)
    {
        return String.class;
    }

    public boolean isCellEditable(int rowNum, int columnNum)
    {
        if (columnNum == GRADECOLUMN) return true;
        else return false;
    }

    public void setValueAt(Object value, int rowNum, int columnNum)
    {
        if (value == null) return;

        if (columnNum == GRADECOLUMN)
        {
            GradesTableModelRow component = components.get(rowNum);
            if (component.isGrade())
            {
                // This counts the position within the options list. The index of the matching
                // option is passed to lorlaRex.
                int gradeIndex = 0;
                // Every option is scanned; for options A, B, C and the value "B", the match
                // happens when gradeIndex is 1, so LorlaRex receives 1.
                for (GradeType grade : component.getGradeOptions())
                {
                    if (grade.getGrade().equals(value))
                    {
                        // The grade is replaced, and the student's additional feedback
                        // reinitialised, only when the choice differs from the current one;
                        // picking the same grade again keeps that feedback but still reports the
                        // index.
                        if (component.getGrade() == null || !component.getGrade().equals(grade))
                        {
                            component.setGrade(grade);
                            this.gradesEntryPanel.initialiseAdditionalFeedbackForStudent();
                        }
                        this.lorlaRex.setCurrentSelectedGradeIndex(gradeIndex);
                    }
                    // The configured clear-entry text, "---" by default, removes the grade.
                    if (value.equals(Utils.getProperty("clearEntryText", "---")))
                    {
                        component.setGrade(null);
                    }
                    gradeIndex++;
                }
                // These refreshes run after the row has been updated, so the panel reads the new
                // grade.
                this.gradesEntryPanel.displayFeedbackMessage();
                fireTableCellUpdated(rowNum, columnNum);
                this.gradesEntryPanel.updateAdditionalFeedbackWindow();
                this.gradesEntryPanel.updateGroupWindow();
                return;
            }
            else
            {
                if (value != null)
                {
                    String textValue = value.toString();
                    // Only leading spaces are stripped, so " 12.5" is stored as 12.5. Blank input
                    // clears the mark.
                    while (!textValue.isEmpty() && textValue.charAt(0) == ' ')
                    {
                        textValue = textValue.substring(1);
                    }
                    // Input that was all spaces, such as "   ", arrives here empty and clears the
                    // mark.
                    if (textValue.isEmpty())
                    {
                        component.setMark(null);
                        //fall through to fire table changed
                    }
                    else
                    {
                        // Non-numeric text such as "abc" leaves the previous mark in place; the
                        // cell event below still fires, so the old value is shown again.
                        try
                        {
                            component.setMark(new BigDecimal(textValue));
                        }
                        catch (NumberFormatException e)
                        {
                            ;
                        } //if the input is not a number, do nothing.

                    }
                }
                fireTableCellUpdated(rowNum, columnNum);
            }

        }
    }

    public GradesTableModelRow getComponent(int rowNum)
    {
        return components.get(rowNum);
    }

    public void addRow(GradesTableModelRow row)
    {
        components.add(row);
    }

    public GradesTableModelRow removeRow(int rowNum)
    {
        // The removed row is returned to the caller, and listeners get a full data-changed event.
        GradesTableModelRow temp = components.get(rowNum);
        components.remove(rowNum);
        fireTableDataChanged();
        return temp;
    }

    public void clearTable()
    {
        components.clear();
        fireTableDataChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it fire no table events.
     */
    public List<GradesTableModelRow> getComponents()
    {
        return components;
    }
}
