/*
 * Tests OrderedSummarySheet against a Summary workbook built in memory and an STR00009 CSV written
 * as text. summaryWorkbook lays out headings, a Weight row and an Out of row, then four students
 * from row 4. Each student's Returned Mark is a SUM formula, and the _SummaryMatrix_ name spans
 * the student rows. csv lists three of those students in another order, after two preamble lines
 * and a Welsh header line. The first test runs MarksInputExample through files under target and
 * evaluates the output's formulas. The second test checks inputs that are rejected and inputs that
 * are accepted.
 */
package spreadsheets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

public class OrderedSummarySheetTest {

	// Returned Mark in F, a Notes column after it; Evans is only in the summary sheet
	static XSSFWorkbook summaryWorkbook(String returnedMarkHeading) {
		XSSFWorkbook workBook = new XSSFWorkbook();
		XSSFSheet summary = workBook.createSheet("Summary");
		// The F heading is a parameter, so errorPaths can pass "Returned" and expect a rejection.
		String[] headings = { "CS10120", "Name", "Group", "Task 1", "Task 2", returnedMarkHeading, "Notes" };
		Row row = summary.createRow(0);
		for (int col = 0; col < headings.length; col++)
			row.createCell(col).setCellValue(headings[col]);
		summary.createRow(1).createCell(0).setCellValue("Weight");
		// Only Task 1 is given a weight, 50.
		summary.getRow(1).createCell(3).setCellValue(50);
		summary.createRow(2).createCell(0).setCellValue("Out of");
		Object[][] students = { { "120000001", "Jones", 30, 35 }, { "120000002", "Smith", 20, 10 },
				{ "120000003", "Brown", 40, 30 }, { "120000004", "Evans", 25, 25 } };
		for (int s = 0; s < students.length; s++) {
			row = summary.createRow(3 + s);
			// The reference is a string formula, so evaluating the cell gives the text "120000001"
			// rather than a number.
			row.createCell(0).setCellFormula("\"" + students[s][0] + "\"");
			row.createCell(1).setCellValue((String) students[s][1]);
			row.createCell(2).setCellValue("G1");
			row.createCell(3).setCellValue((Integer) students[s][2]);
			row.createCell(4).setCellValue((Integer) students[s][3]);
			// For Jones in row 4 this is SUM(D4:E4), 30 + 35 = 65.
			row.createCell(5).setCellFormula("SUM(D" + (4 + s) + ":E" + (4 + s) + ")");
			row.createCell(6).setCellValue("-");
		}
		Name name = workBook.createName();
		name.setNameName("_SummaryMatrix_");
		// A4:G7 covers the four student rows across all seven columns.
		name.setRefersToFormula("Summary!$A$4:$G$7");
		return workBook;
	}

	static String csv(String previousHeading) {
		// previousHeading lets errorPaths put "Status" in place of "Previous"; references are
		// written as ="..." and Brown comes first, then Jones, then Smith.
		return "STR00009 Module student list\nCS10120 2026\n"
				+ "Tudalen,Cyfeirnod Myfyriwr,Cyfenw,Enw Cyntaf,Blaenorol,Marc\n"
				+ "Page,Student Reference,Surname,Forename," + previousHeading + ",Mark\n"
				+ "1,=\"120000003\",Brown,Cara,A,\n" + "1,=\"120000001\",Jones,Ann,F,\n" + "2,=\"120000002\",Smith,Bob,,\n";
	}

	@Test
	void exampleBuildsMarksInputInCsvOrder() throws Exception {
		// The files are written under target and are overwritten on each run.
		Path summaryFile = Path.of("target", "summary.xlsx");
		Path csvFile = Path.of("target", "STR00009.csv");
		Path marksFile = Path.of("target", "marks.xlsx");
		try (XSSFWorkbook workBook = summaryWorkbook("Returned Mark");
				FileOutputStream out = new FileOutputStream(summaryFile.toFile())) {
			workBook.write(out);
		}
		Files.writeString(csvFile, csv("Previous"));

		// The arguments are the input workbook, the summary sheet name, the CSV, the pass mark 40
		// and the output workbook.
		MarksInputExample.main(new String[] { summaryFile.toString(), "Summary", csvFile.toString(), "40",
				marksFile.toString() });

		try (XSSFWorkbook workBook = new XSSFWorkbook(new FileInputStream(marksFile.toFile()))) {
			XSSFSheet marks = workBook.getSheet(OrderedSummarySheet.sheetName);
			FormulaEvaluator evaluator = workBook.getCreationHelper().createFormulaEvaluator();
			// rows 4 to 6: students in CSV order, their summary values by VLOOKUP, then capped mark
			// (H), checksum (I) and the copied Surname, Forename, Previous (K to M)
			String[][] expected = { { "120000003", "Brown", "70.0", "0.0", "", "Brown", "Cara", "A" },
					{ "120000001", "Jones", "65.0", "40.0", "40.0", "Jones", "Ann", "F" },
					{ "120000002", "Smith", "30.0", "30.0", "30.0", "Smith", "Bob", "" } };
			int[] columns = { 0, 1, 5, 7, 8, 10, 11, 12 };
			for (int s = 0; s < expected.length; s++)
				for (int c = 0; c < columns.length; c++)
					assertEquals(expected[s][c], value(evaluator, marks, 3 + s, columns[c]), "row " + (4 + s) + " column " + columns[c]);
			// each student row warns against editing its copied marks
			assertEquals("This item is copied from the Summary sheet. and won't propagate to other columns on this sheet if changed.",
					marks.getDataValidations().get(2).getErrorBoxText());
			assertEquals("Capped Mark", value(evaluator, marks, 0, 7));
			assertEquals("Checksum", value(evaluator, marks, 0, 8));
			assertEquals("Previous", value(evaluator, marks, 0, 12));
			// stats from row 8: n, min, max, ave, std dev, fail %, labelled in G
			assertEquals("n", value(evaluator, marks, 7, 6));
			// The stats take rows 8 to 13, each labelled in G.
			assertEquals("fail %", value(evaluator, marks, 12, 6));
			// Column F gives n 3, min 30, max 70 and average (70 + 65 + 30) / 3 = 55.
			assertEquals("3.0", value(evaluator, marks, 7, 5));
			assertEquals("30.0", value(evaluator, marks, 8, 5));
			assertEquals("70.0", value(evaluator, marks, 9, 5));
			assertEquals("55.0", value(evaluator, marks, 10, 5));
			// 66.67 is 2 of the 3 students, matching the capped marks 0 and 30 against the pass
			// mark 40.
			assertEquals("66.6666666666667", value(evaluator, marks, 12, 7));
			// D on the fail % row evaluates to nothing and reads as "".
			assertEquals("", value(evaluator, marks, 12, 3));
			// Evans is only in the summary sheet: appended below the stats
			assertEquals("120000004", value(evaluator, marks, 14, 0));
			// Evans is in row 15 with 25 + 25 = 50.
			assertEquals("50.0", value(evaluator, marks, 14, 5));
		}
	}

	/**
	 * Evaluates formulas so that computed results can be compared; numbers go through "" + double,
	 * so 3 reads "3.0".
	 */
	static String value(FormulaEvaluator evaluator, XSSFSheet sheet, int row, int col) {
		CellValue value = evaluator.evaluate(sheet.getRow(row).getCell(col));
		// A missing or blank cell evaluates to null and reads as "".
		if (value == null)
			return "";
		switch (value.getCellType()) {
		case NUMERIC:
			return "" + value.getNumberValue();
		case STRING:
			return value.getStringValue();
		default:
			// Booleans and errors use POI's own text form.
			return value.formatAsString();
		}
	}

	@Test
	void errorPaths() throws Exception {
		Path csvFile = Path.of("target", "STR00009-errors.csv");
		Files.writeString(csvFile, csv("Previous"));
		// An F heading of "Returned" instead of "Returned Mark" makes addStudents return false.
		XSSFWorkbook workBook = summaryWorkbook("Returned");
		OrderedSummarySheet marksInput = new OrderedSummarySheet(workBook, workBook.getSheet("Summary"),
				new CellStyles(workBook), 40);
		assertFalse(marksInput.addStudents(csvFile.toString()));

		// English header on the first line, a blank line after it and one at the end
		workBook = summaryWorkbook("Returned Mark");
		marksInput = new OrderedSummarySheet(workBook, workBook.getSheet("Summary"), new CellStyles(workBook), 40);
		// The reader overload accepts the English header as the first line and skips the blank
		// lines.
		assertTrue(marksInput.addStudents(new BufferedReader(new StringReader(
				"Page,Student Reference,Surname,Forename,Previous,Mark\n\n1,=\"120000003\",Brown,Cara,A,\n"
						+ "2,=\"120000002\",Smith,Bob,,\n\n"))));
		assertEquals("Previous", marksInput.getWorksheet().getRow(0).getCell(12).getStringCellValue());
		// The checksum in I5 sums H5 alone.
		assertEquals("SUM(H5:H5)", marksInput.getWorksheet().getRow(4).getCell(8).getCellFormula());

		workBook = summaryWorkbook("Returned Mark");
		marksInput = new OrderedSummarySheet(workBook, workBook.getSheet("Summary"), new CellStyles(workBook), 40);
		// A "Status" heading in place of Previous is still accepted, but H5 gets no cell.
		assertTrue(marksInput.addStudents(new BufferedReader(new StringReader(csv("Status")))));
		assertNull(marksInput.getWorksheet().getRow(4).getCell(7));

		workBook = summaryWorkbook("Returned Mark");
		marksInput = new OrderedSummarySheet(workBook, workBook.getSheet("Summary"), new CellStyles(workBook), 40);
		// A missing CSV file gives false rather than an exception.
		assertFalse(marksInput.addStudents("target/no-such-STR00009.csv"));
	}
}
