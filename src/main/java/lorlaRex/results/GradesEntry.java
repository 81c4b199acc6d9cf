package lorlaRex.results;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import lorlaRex.LorlaRex;
import lorlaRex.results.optionalFeedback.AdditionalFeedbackEntryTableCellRenderer;
import lorlaRex.results.optionalFeedback.AdditionalFeedbackEntryTableModel;
import lorlaRex.results.optionalFeedback.AdditionalFeedbackEntryTableModelRow;

/*****************************************************************************************************************************************
 * <p>
 * The panel the marker works in: the students grade table, the feedback entry table of the graded tasks and the general comments,
 * and the feedback message that results
 * <p>
 * ****************************************************************************************************************************************
 */

public class GradesEntry extends JPanel
{
    private GradesTableModel gradesTableModel;
    private AdditionalFeedbackEntryTableModel additionalFeedbackTableModel;
    private JTable additionalFeedbackTable;
    private AdditionalFeedbackEntryTableCellRenderer additionalFeedbackRenderer = new AdditionalFeedbackEntryTableCellRenderer();
    private JTextArea feedbackMessage = new JTextArea(8, 60);
    private List<AdditionalFeedbackEntryTableModelRow> additionalFeedback;

    public GradesEntry(LorlaRex lorlaRex, List<GradesTableModelRow> tasks, List<AdditionalFeedbackEntryTableModelRow> additionalFeedback)
    {
        super(new BorderLayout());
        this.additionalFeedback = additionalFeedback;
        gradesTableModel = new GradesTableModel(this, lorlaRex);
        for (GradesTableModelRow task : tasks)
        {
            gradesTableModel.addRow(task);
        }
        gradesTableModel.fireTableDataChanged();
        additionalFeedbackTableModel = new AdditionalFeedbackEntryTableModel(this);
        additionalFeedbackTable = new JTable(additionalFeedbackTableModel);
        additionalFeedbackTable.getColumnModel().getColumn(AdditionalFeedbackEntryTableModel.CHECKCOLUMN).setMaxWidth(70);
        additionalFeedbackTable.getColumnModel().getColumn(AdditionalFeedbackEntryTableModel.FEEDBACKCOLUMN).setCellRenderer(additionalFeedbackRenderer);
        // Row heights follow the column widths, which are known only once the table is laid out.
        additionalFeedbackTable.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                updateAdditionalFeedbackWindow();
            }
        });
        feedbackMessage.setEditable(false);
        feedbackMessage.setLineWrap(true);
        feedbackMessage.setWrapStyleWord(true);

        JScrollPane gradesPane = new JScrollPane(new JTable(gradesTableModel));
        gradesPane.setPreferredSize(new Dimension(350, 400));
        add(gradesPane, BorderLayout.WEST);
        add(new JScrollPane(additionalFeedbackTable), BorderLayout.CENTER);
        add(new JScrollPane(feedbackMessage), BorderLayout.SOUTH);

        initialiseAdditionalFeedbackForStudent();
        updateAdditionalFeedbackWindow();
    }

    /**
     * Refills the feedback table: each graded task that has a grade brings its heading row and its comments, then come the general
     * comments. Deleted (blank) comments stay out.
     */
    public void initialiseAdditionalFeedbackForStudent()
    {
        additionalFeedbackTableModel.clearTable();
        for (GradesTableModelRow task : gradesTableModel.getComponents())
        {
            if (task.isGrade() && task.getGrade() != null)
            {
                additionalFeedbackTableModel.addRow(task.getHeading());
                addAdditionalFeedbackRows(task.getFeedbackRows());
            }
        }
        addAdditionalFeedbackRows(additionalFeedback);
    }

    private void addAdditionalFeedbackRows(List<AdditionalFeedbackEntryTableModelRow> rows)
    {
        for (AdditionalFeedbackEntryTableModelRow row : rows)
        {
            if (!row.getFeedbackText().isBlank()) additionalFeedbackTableModel.addRow(row);
        }
    }

    /**
     * The message: each graded task that has a grade, with its grade and its ticked comments, then the ticked general comments.
     */
    public void displayFeedbackMessage()
    {
        StringBuilder message = new StringBuilder();
        for (GradesTableModelRow task : gradesTableModel.getComponents())
        {
            if (task.isGrade() && task.getGrade() != null)
            {
                message.append(task.getTask().getName() + ": " + task.getGrade().getGrade() + "\n");
                appendTickedFeedback(message, task.getFeedbackRows());
            }
        }
        appendTickedFeedback(message, additionalFeedback);
        feedbackMessage.setText(message.toString());
    }

    private void appendTickedFeedback(StringBuilder message, List<AdditionalFeedbackEntryTableModelRow> rows)
    {
        for (AdditionalFeedbackEntryTableModelRow row : rows)
        {
            if (row.getCheckbox()) message.append(row.getFeedbackText() + "\n");
        }
    }

    /**
     * Redraws the grades table, so that its Opt. Fbk column shows the new counts.
     */
    public void dataModelChanged()
    {
        gradesTableModel.fireTableRowsUpdated(0, gradesTableModel.getRowCount() - 1);
    }

    public void updateAdditionalFeedbackWindow()
    {
        additionalFeedbackRenderer.updateRowHeights(additionalFeedbackTable);
        additionalFeedbackTable.repaint();
    }

    public void updateGroupWindow()
    {
        // This program marks one student at a time and has no group window to update.
    }

    public GradesTableModel getGradesTableModel()
    {
        return gradesTableModel;
    }

    public JTable getAdditionalFeedbackTable()
    {
        return additionalFeedbackTable;
    }

    public String getFeedbackMessage()
    {
        return feedbackMessage.getText();
    }
}
