/*
 * Builds a marks-entry worksheet named MarksInput whose rows follow the student order of a CSV
 * export and whose mark cells look up an existing summary sheet. addStudents drives the whole
 * build. getNextStudent reads and splits CSV lines from the shared reader, the opening lines are
 * scanned for the header row and first student, and fetchStudents reads the rest. The sheet then
 * receives, in order, the summary headers, per-student VLOOKUP rows, capped-mark and per-page
 * checksum columns, a comments column, extra CSV columns, statistics, and summary students missing
 * from the CSV. Column indexes found along the way are kept in fields and reused by later steps
 * and by addStats. A reader must be set, through openStudentCSVfile or the BufferedReader
 * overload, before any line is read.
 */
package spreadsheets;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellUtil;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class OrderedSummarySheet {

	public static final String sheetName = "MarksInput";
	public static final String resitIndicatorColumnTitle = "Previous";
	public static final String returnedMarkColumnTitle = "Returned Mark";
	/**
	 * Column of the per-page checksum SUM formulas, one column right of the capped mark column;
	 * set in addStudents.
	 */
	private short checksumColumn;
	/**
	 * First column after the copied summary columns; holds the capped-mark formulas, is summed by
	 * the checksums and gets its own statistics block.
	 */
	private short cappedMarkColumn;

	/**
	 * Column on this sheet where the CSV header titled resitIndicatorColumnTitle was copied; -1
	 * until found, and while -1 no capped-mark formulas are written.
	 */
	private short resitIndicatorColumn = -1;
	/**
	 * Summary column whose header reads returnedMarkColumnTitle; -1 means not found, which makes
	 * addStudents stop after copying headers. Statistics cover columns 3 up to it.
	 */
	private short returnColumn = -1;

	/**
	 * Header row that receives the titles of the added columns.
	 */
	private short moduleTitlesRow = 0;
	/**
	 * First student row on this sheet, and also the summary row whose cell styles are copied to
	 * every student row.
	 */
	protected short firstStudentRow = 3;
	
	private CellStyles style;
	private XSSFSheet marksEntrySheet = null;
	private XSSFSheet summarySheet = null;
	/**
	 * Replaced by the constructor argument; used both as the cap for marks and as the fail
	 * threshold.
	 */
	private double passmark = 100;
	/**
	 * Count of non-empty student lines, set by fetchStudents; the row ranges of checksums and
	 * statistics are derived from it.
	 */
	private int numberOfStudents;

	/**
	 * Shared by openStudentCSVfile, addStudents and getNextStudent; each getNextStudent call
	 * consumes one line of it.
	 */
	BufferedReader studentCSVReader;

	/**
	 * Student CSV rows in file order, each already split into fields; the first entry is the first
	 * student found after the header, never a header row.
	 */
	ArrayList<ArrayList<String>> orderedStudentsSTR00009;

	public OrderedSummarySheet(XSSFWorkbook workBook, XSSFSheet summarySheet, CellStyles style, double passmark) {

		this.style = style;
		this.summarySheet = summarySheet;
		this.passmark = passmark;

		// Created at once with a fixed name, so a second instance on the same workbook would clash
		// with the sheet that already exists.
		marksEntrySheet = workBook.createSheet(sheetName);

	}

	public XSSFSheet getWorksheet() {
		return this.marksEntrySheet;
	}

	public void setMagnification(int magnification) {

		// The value is a percentage, e.g. 150 shows the sheet at one and a half times normal size.
		marksEntrySheet.setZoom(magnification);

	}

	public boolean addStudents(String filename) {

		// On success studentCSVReader points at the new file, which the try below takes over and
		// closes.
		if (!openStudentCSVfile(filename))
			return false;
		// Closes the file also when the build stops early or throws.
		try (BufferedReader reader = this.studentCSVReader) {
			return this.addStudents(reader);
		} catch (IOException e1) {
			// Reached only if closing the reader fails, since the overload handles its own read
			// and close errors; the sheet built so far stays in the workbook.
			return false;
		}

	}

	public boolean addStudents(BufferedReader studentCSV) {

		// Stored so getNextStudent, which reads the field rather than a parameter, uses this
		// reader.
		this.studentCSVReader = studentCSV;

		// Find the summary sheet last column
		int summaryNextFreeColumn = 0;
		// getLastCellNum is one past the last used cell index, so the maximum over all rows is the
		// first column right of every summary column; e.g. cells in A to K give 11.
		Iterator<Row> ri = summarySheet.rowIterator();
		while (ri.hasNext()) {
			Row row = ri.next();
			if (row.getLastCellNum() > summaryNextFreeColumn)
				summaryNextFreeColumn = row.getLastCellNum();
		}

		// Find the summary sheet last header row (before first student row)
		int lastHeaderRow = -1;
		// Counts rows until the first whose column A holds a formula, taken as the first student
		// row; with three header rows lastHeaderRow ends at 2.
		ri = summarySheet.rowIterator();
		while (ri.hasNext()) {
			Row row = ri.next();
			Cell cell = row.getCell(0);
			if (cell.getCellType() == CellType.FORMULA)
				break;
			lastHeaderRow++;
		}

		// Now get the English header and the first student row from STR00009
		ArrayList<String> headerEnglish = null;

		orderedStudentsSTR00009 = new ArrayList<ArrayList<String>>();

		boolean foundFirstStudent = false;
		// Lines before the first student are read one at a time; the size check skips blank or
		// short lines that lack the ID field.
		ArrayList<String> nextheaderrow = getNextStudent();

		while (!foundFirstStudent && nextheaderrow != null) {

			if (nextheaderrow.size() > style.STR00009v1IDColumn) {
				// A later matching line replaces an earlier one, so the last header line before
				// the first student is the one kept.
				if (nextheaderrow.get(style.STR00009v1IDColumn)
						.equalsIgnoreCase(style.STR00009studentReferenceColumnHeading)) {
					headerEnglish = nextheaderrow;
					Utils.appendProgressMessage("Found English header row " + headerEnglish);
				}

				// A non-student line leads to reading the next; a student line is kept as the
				// first list entry and ends the loop without reading on, so fetchStudents resumes
				// at the following line.
				if (!Utils.isStudentREF(nextheaderrow.get(style.STR00009v1IDColumn))) {
					nextheaderrow = getNextStudent();
				} else {
					foundFirstStudent = true;
					orderedStudentsSTR00009.add(nextheaderrow);
					Utils.appendProgressMessage(
							"Found first student - reference " + nextheaderrow.get(style.STR00009v1IDColumn));
				}

				continue;
			}

			nextheaderrow = getNextStudent();

		}

		System.out.println("Headers from STR00009: " + headerEnglish);

		System.out.println("First Student: " + nextheaderrow);

		// Reads every remaining line; from here the list holds all students and numberOfStudents
		// is fixed for the rest of the build.
		fetchStudents();

		// Duplicate the summary sheet except that:
		// - the student rows are replaced by vlookups to the summary sheet
		// - the ordered student columns are copied from the STR00009 headers
		// - and extra comments and comment response columns should be added
		// blank.

		// Copy Headers first

		for (short i = 0; i <= lastHeaderRow; i++) {
			// Header row i is created even when the summary lacks it, leaving an empty row.
			Row row = marksEntrySheet.createRow(i);
			Row srow = summarySheet.getRow(i);
			for (short col = 0; col < summaryNextFreeColumn; col++) {
				if (srow != null) {
					Cell cell = row.createCell(col);
					Cell scell = srow.getCell(col);
					if (scell != null) {
						switch (scell.getCellType()) {
						case NUMERIC:
							cell.setCellValue(scell.getNumericCellValue());
							break;
						case STRING:
							cell.setCellValue(scell.getStringCellValue());
							// The returned mark column is detected only among the header rows
							// copied here.
							if (scell.getStringCellValue().contentEquals(returnedMarkColumnTitle)) {
								returnColumn = col;
							}
							break;
						case FORMULA:
							cell.setCellFormula(scell.getCellFormula());
							break;
						default:
							break;
						}
						cell.setCellStyle(scell.getCellStyle());
					}
				}

			}
		}
		// Widths are copied for every column up to summaryNextFreeColumn so the lookup columns
		// match the summary layout.
		for (short col = 0; col < summaryNextFreeColumn; col++)
			marksEntrySheet.setColumnWidth(col, summarySheet.getColumnWidth(col));

		// Checked after the headers are written, so on failure the sheet keeps the header rows but
		// gets no student rows.
		if (returnColumn == -1) {
			System.out.println(
					"ERROR: Cannot find the returned mark column (header \"" + returnedMarkColumnTitle + "\") in the Summary sheet.");
			Utils.appendProgressMessage(
					"ERROR: Cannot find the returned mark column (header \"" + returnedMarkColumnTitle + "\") in the Summary sheet.");
			return false;
		}

		// Then copy student rows with formulas

		Iterator<ArrayList<String>> i = orderedStudentsSTR00009.iterator();

		int studentIndex = 0;
		while (i.hasNext()) {
			ArrayList<String> extraInfo = i.next();
			System.out.println(extraInfo);

			if (!extraInfo.isEmpty()) {
				try {
					// The row is firstStudentRow plus the student's place in the list, e.g. the
					// third student goes to row 5.
					Row row = marksEntrySheet.createRow(firstStudentRow + studentIndex);
					Cell IdCell = row.createCell(0);
					// The ID is stored as a quoted string-literal formula, the same text
					// inOrderedStudentList later compares with summary column A formulas.
					IdCell.setCellFormula('"' + extraInfo.get(style.STR00009v1IDColumn) + '"');

					for (int col = 1; col < summaryNextFreeColumn; col++) {

						Cell cell = row.createCell(col);

						StringBuffer formula = new StringBuffer("VLOOKUP(");
						// Each cell looks up this row's column-A ID in the range named by the
						// style labels, with the column index from Utils.findRow(col); FALSE asks
						// for an exact match.
						formula.append("$" + Utils.findColumn(0) + Utils.findRow(firstStudentRow + studentIndex));
						formula.append(
								", " + style.labelPickingForm + style.labelSummaryMatrix + style.labelPickingForm + ",");
						formula.append((Utils.findRow(col)) + ",");
						formula.append("FALSE)");

						cell.setCellFormula(formula.toString());

						// Styles come from the summary's first student row, so every student row
						// is formatted like it.
						if (summarySheet.getRow(firstStudentRow).getCell(col) != null) {
							cell.setCellStyle(summarySheet.getRow(firstStudentRow).getCell(col).getCellStyle());
						}

					}

					// Warn against editing the formulas copied from the summary sheet

					CellRangeAddressList addressList = new CellRangeAddressList(firstStudentRow + studentIndex,
							firstStudentRow + studentIndex, 3, summaryNextFreeColumn - 2);
					// The warning covers columns 3 through summaryNextFreeColumn - 2 of this
					// student row only.
					Utils.dontMessTheFormulaMessage(marksEntrySheet, addressList,
							"This item is copied from the Summary sheet. and won't propagate to other columns on this sheet if changed.");

				} catch (Exception e) {

					// A failure on one student, such as a short line without the ID field, is
					// logged and the loop moves on to the next student.
					Utils.appendProgressMessage("Warning: entry in student data is suspect or incompatible type: "
							+ e.getMessage());

				}
			}
			// Advances even for failed rows, so a student's sheet row is always
			// firstStudentRow plus its position in orderedStudentsSTR00009; the checksum and
			// extra-column loops rely on that alignment.
			studentIndex++;

		}


		/*
		 * Capped mark column: a returned mark above the pass mark is capped at the
		 * pass mark when the previous result code is F, P, S or T; codes A and U
		 * give 0; otherwise the returned mark is used.
		 */

		int nextFreeColumn = summaryNextFreeColumn;
		cappedMarkColumn = (short) nextFreeColumn;
		Cell cappedMarkHeader = marksEntrySheet.getRow(moduleTitlesRow).createCell(cappedMarkColumn);
		cappedMarkHeader.setCellStyle(style.STYLE_WRAP_BOTTOM_BOLD);
		cappedMarkHeader.setCellValue("Capped Mark");

		// Advance column number to the Checksum column
		nextFreeColumn++;
		// One column right of the capped mark column.
		checksumColumn = (short) nextFreeColumn;
		Cell checkSumHeader = marksEntrySheet.getRow(moduleTitlesRow).createCell(checksumColumn);
		checkSumHeader.setCellValue(style.headerTotal);
		checkSumHeader.setCellStyle(style.STYLE_WRAP_BOTTOM);
		checkSumHeader.setCellValue(style.headerChecksum);

		// Start adding checksum column formulas, which will sum the capped mark column per page
		Iterator<ArrayList<String>> pageRows = orderedStudentsSTR00009.iterator();
		int currentPage = -1;
		int start = firstStudentRow;
		// Traced for three students on pages 1, 1, 2 from row 3: row 3 opens page 1, row 5 changes
		// page so row 4 gets the SUM of capped rows 3 to 4, and the final SUM after the loop goes
		// on row 5 for page 2 alone.
		for (int inputrow = firstStudentRow; inputrow < firstStudentRow + numberOfStudents; inputrow++) {

			ArrayList<String> extraInfo = pageRows.next();
			System.out.println(extraInfo);
			// The page field must parse as an integer; a non-numeric value throws
			// NumberFormatException, which nothing here catches.
			if (Integer.parseInt(extraInfo.get(style.STR00009PageColumn)) != currentPage) {
				if (currentPage != -1) {
					// New page: put the previous page's sum on its last row
					Cell csCell = marksEntrySheet.getRow(inputrow - 1).createCell(checksumColumn);
					csCell.setCellFormula("SUM(" + Utils.findColumn(cappedMarkColumn) + Utils.findRow(start) + ":"
							+ Utils.findColumn(cappedMarkColumn) + Utils.findRow(inputrow - 1) + ")");
				}

				currentPage = Integer.parseInt(extraInfo.get(style.STR00009PageColumn));
				start = inputrow;
			}

		}
		// Finish off the last page.
		Cell csCell = marksEntrySheet.getRow(firstStudentRow + numberOfStudents - 1).createCell(checksumColumn);
		// Placed on the last student row, closing the range that began at start.
		csCell.setCellFormula("SUM(" + Utils.findColumn(cappedMarkColumn) + Utils.findRow(start) + ":"
				+ Utils.findColumn(cappedMarkColumn) + (firstStudentRow + numberOfStudents)
				+ ")");

		// Add comments column

		nextFreeColumn++;
		// Only the header is written; the cells below stay blank for each student.
		Cell commentsHeader = marksEntrySheet.getRow(moduleTitlesRow).createCell(nextFreeColumn);
		commentsHeader.setCellValue("Comments");

		// Advance column number to the extra STR00009 columns

		nextFreeColumn++;

		// Add the headers of the STR00009 columns between the first and last ordered student columns

		Row rowh = CellUtil.getRow(moduleTitlesRow, marksEntrySheet);

		// itemh counts CSV fields from 1, and only fields strictly between the first and last
		// ordered-student positions are copied; with positions 2 and 6, fields 3, 4 and 5 become
		// consecutive columns from nextFreeColumn.
		int itemh = 1;
		int column = nextFreeColumn;
		for (String s : headerEnglish) {
			if (itemh > style.STR00009v1firstOrderedStudentColumn
					&& itemh < style.STR00009v1lastOrderedStudentColumn) {

				// The column found here is what the capped-mark formulas later read for the
				// previous result code.
				if (s.contentEquals(resitIndicatorColumnTitle)) {
					resitIndicatorColumn = (short) column;
					System.out.println("Resit indicator column found: " + resitIndicatorColumn);
				}

				Cell cell = rowh.createCell(column);
				cell.setCellValue(s);
				column++;
			}
			itemh++;
		}

		// Add stats under the mark columns; a pass mark of -1 leaves out the fail percentage

		for (int col = 3; col <= returnColumn; col++)
			addStats(firstStudentRow + numberOfStudents + 1, col, -1);

		// Redoes the returned mark column with the pass mark so its block also gets a fail % row;
		// createCell replaces the cells the loop above wrote there.
		addStats(firstStudentRow + numberOfStudents + 1, returnColumn, passmark);
		// Titles sit right of the returned mark column. With 40 students from row 3, the block
		// fills row indexes 44 to 49: n, min, max, ave, std dev, fail %.
		addStatsTitles(firstStudentRow + numberOfStudents + 1, returnColumn + 1);
		// Capped marks get the same block, including fail %.
		addStats(firstStudentRow + numberOfStudents + 1, cappedMarkColumn, passmark);

		// Copy the extra STR00009 columns for each student

		for (i = orderedStudentsSTR00009.iterator(), studentIndex = firstStudentRow; i.hasNext()
				&& studentIndex < firstStudentRow + numberOfStudents; studentIndex++) {
			// CellUtil.getRow reuses the row made in the student loop, or creates it if that
			// student's row failed.
			Row row = CellUtil.getRow(studentIndex, marksEntrySheet);
			ArrayList<String> extraInfo = i.next();

			int item = 1;
			column = nextFreeColumn;
			// Uses the same position rule as the header copy, so each value lands under its title.
			for (String s : extraInfo) {
				if (item > style.STR00009v1firstOrderedStudentColumn
						&& item < style.STR00009v1lastOrderedStudentColumn) {
					Cell cell = row.createCell(column);
					cell.setCellValue(s);
					column++;
				}
				item++;
			}

		}

		if (resitIndicatorColumn != -1) {

			for (int inputrow = firstStudentRow; inputrow < firstStudentRow + numberOfStudents; inputrow++) {

				String markCell = Utils.findColumn(returnColumn) + Utils.findRow(inputrow);
				String failCodeCell = Utils.findColumn(resitIndicatorColumn) + Utils.findRow(inputrow);
				// Traced with pass mark 40: mark 55 and code F gives 40; mark 35 and code F gives
				// 35; code A or U gives 0 whatever the mark; any other code leaves the mark
				// unchanged.
				String mark = "IF(" + "AND(" + markCell + ">" + passmark + ",(ISNUMBER(MATCH(" + failCodeCell
						+ ",{\"F\",\"P\",\"S\",\"T\"},0))))," + "MIN(" + markCell + "," + passmark + ")," + "IF("
						+ "ISNUMBER(MATCH(" + failCodeCell + ",{\"A\",\"U\"},0))" + "," + "0" + "," + markCell + ")" + ")";
				// Written for every ordered student row, whatever its page.
				Cell cappedMarkCell = marksEntrySheet.getRow(inputrow).createCell(cappedMarkColumn);
				cappedMarkCell.setCellStyle(this.style.RETURNED_MARK_FILL3);
				cappedMarkCell.setCellFormula(mark);
			}

		} else {

			System.out.println(
					"ERROR: Cannot find the fail flag column (header \"" + resitIndicatorColumnTitle + "\") in STR00009. Capped marks not generated! ");
			Utils.appendProgressMessage(
					"ERROR: Cannot find the fail flag column (header \"" + resitIndicatorColumnTitle + "\") in STR00009. Capped marks not generated!");

		}

		// Add students that are in the summary sheet but not in the ordered list, below the stats
		studentIndex = (numberOfStudents + 1) + 7;
		// Extras start one blank row below the stats block: with 40 students the block ends at row
		// index 49 and extras begin at 3 + 48 = 51.
		ri = summarySheet.rowIterator();
		while (ri.hasNext()) {
			Row row = ri.next();
			Cell sscell = row.getCell(0);
			if (sscell != null) {
				// Only column-A formula cells count as students, which passes over the summary's
				// header rows.
				if (sscell.getCellType() == CellType.FORMULA) {
					String id = sscell.getCellFormula();
					// Students already written from the CSV are skipped without advancing
					// studentIndex, so extras fill consecutive rows.
					if (!inOrderedStudentList(id)) {
						try {
							row = marksEntrySheet.createRow(firstStudentRow + studentIndex);
							Cell IdCell = row.createCell(0);
							// The summary's ID formula is copied as is, so the VLOOKUPs below use
							// the same key.
							IdCell.setCellFormula(id);

							for (int col = 1; col < summaryNextFreeColumn; col++) {

								Cell cell = row.createCell(col);

								StringBuffer formula = new StringBuffer("VLOOKUP(");
								formula.append("$" + Utils.findColumn(0)
										+ Utils.findRow(firstStudentRow + studentIndex));
								formula.append(", " + style.labelPickingForm + style.labelSummaryMatrix + style.labelPickingForm
										+ ",");
								formula.append((Utils.findRow(col)) + ",");
								formula.append("FALSE)");

								cell.setCellFormula(formula.toString());

								if (summarySheet.getRow(firstStudentRow).getCell(col) != null) {
									cell.setCellStyle(summarySheet.getRow(firstStudentRow).getCell(col).getCellStyle());
								}

							}
						} catch (Exception e) {

							Utils.appendProgressMessage("Warning: entry in student data is suspect or incompatible type: "
									+ e.getMessage());

						}
						
					} else {
						
						continue;
						
					}
					// Advances even after a failed row, which leaves that row empty.
					studentIndex++;
				}
			}

		}

		try {
			// The String overload closes the reader as well; closing a BufferedReader twice does
			// nothing, and errors here are ignored.
			this.studentCSVReader.close();
		} catch (IOException e1) {
		}
		// True even when capped marks were skipped for a missing Previous column or some student
		// rows failed; only a missing returned mark column returns false.
		return true;

	}

	/**
	 * Linear scan comparing with the quoted form written to column A, so a summary formula of 123
	 * in quotes matches a CSV ID 123; called once per summary student, so the cost grows with both
	 * counts multiplied.
	 */
	private boolean inOrderedStudentList(String studentID) {
		Iterator<ArrayList<String>> i = orderedStudentsSTR00009.iterator();
		while (i.hasNext()) {
			ArrayList<String> extraInfo = i.next();
			String id = '"' + extraInfo.get(style.STR00009v1IDColumn) + '"';
			if (id.equals(studentID))
				return true;
		}
		return false;
	}
		

	/**
	 * Replaces studentCSVReader with a reader for strFile; any failure to open, such as a missing
	 * file, is logged and returns false with the reader left null.
	 */
	public boolean openStudentCSVfile(String strFile) {

		int lineNumber = 0;
		String strLine = "";

		studentCSVReader = null;

		try {
			// Create a buffered reader that will be used for
			// parsing the input csv files.

			studentCSVReader = new BufferedReader(new FileReader(strFile));
			return true;

		} catch (Exception e) {
			Utils.appendProgressMessage("Problem while reading csv file line " + lineNumber + ": " + strLine
					+ "<br> check column numbers and delimeters in the input file");
			return false;
		}

	}

	/**
	 * Reads until end of input, so it must follow the header scan that consumed the earlier lines.
	 */
	private void fetchStudents() {
		ArrayList<String> next;
		// Empty lines are not students: they are left out of the list and of numberOfStudents.
		while ((next = getNextStudent()) != null)
			if (!next.isEmpty())
				orderedStudentsSTR00009.add(next);
		numberOfStudents = orderedStudentsSTR00009.size();
	}

	/**
	 * Returns null at end of input, an empty list for a blank line, and otherwise the fields of
	 * one line; a read error prints a stack trace and also returns null, ending callers' loops as
	 * end of input would.
	 */
	public ArrayList<String> getNextStudent() {
		String strLine = "";
		String[] tok = null;
		ArrayList<String> result = null;

		try {
			if ((strLine = studentCSVReader.readLine()) == null)
				return null;

			if (strLine.length() > 0) {

				// String.split drops trailing empty fields, so a line ending in commas yields
				// fewer fields; the size check in addStudents guards against that.
				tok = strLine.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)"); // split on , not inside double quotes

				result = new ArrayList<String>();
				for (int x = 0; x < tok.length; x++) {
					StringBuffer s = new StringBuffer(tok[x]);
					// Every double quote and every = is removed, including those inside values;
					// e.g. the line "Smith, J",=123, gives Smith, J and 123.
					while (s.indexOf("\"") != -1) {
						s.deleteCharAt(s.indexOf("\""));
					}
					while (s.indexOf("=") != -1) {
						s.deleteCharAt(s.indexOf("="));
					}
					result.add(s.toString());
				}
				return result;

			} else {
				result = new ArrayList<String>();
				return result;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Writes six formulas in rows atRow to atRow+5 over student rows firstStudentRow to
	 * firstStudentRow+numberOfStudents-1; the passmark parameter shadows the field.
	 */
	private void addStats(int atRow, int forColumn, double passmark) {

		Row row = CellUtil.getRow(atRow, marksEntrySheet);

		Cell cell = row.createCell(forColumn);
		cell.setCellStyle(style.STYLE_ITALIC);
		cell.setCellFormula("COUNT(" + Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow) + ":"
				+ Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow + numberOfStudents - 1) + ")");

		row = CellUtil.getRow(atRow + 1, marksEntrySheet);

		cell = row.createCell(forColumn);
		cell.setCellStyle(style.STYLE_ITALIC);
		cell.setCellFormula("MIN(" + Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow) + ":"
				+ Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow + numberOfStudents - 1) + ")");

		row = CellUtil.getRow(atRow + 2, marksEntrySheet);

		cell = row.createCell(forColumn);
		cell.setCellStyle(style.STYLE_ITALIC);
		cell.setCellFormula("MAX(" + Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow) + ":"
				+ Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow + numberOfStudents - 1) + ")");

		row = CellUtil.getRow(atRow + 3, marksEntrySheet);

		cell = row.createCell(forColumn);
		cell.setCellStyle(style.STYLE_2DP_ITALIC);
		cell.setCellFormula("AVERAGE(" + Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow) + ":"
				+ Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow + numberOfStudents - 1) + ")");

		row = CellUtil.getRow(atRow + 4, marksEntrySheet);

		cell = row.createCell(forColumn);
		cell.setCellStyle(style.STYLE_2DP_ITALIC);
		cell.setCellFormula("STDEVP(" + Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow) + ":"
				+ Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow + numberOfStudents - 1) + ")");

		if (passmark > 0) { // if -1, blank this column.

			row = CellUtil.getRow(atRow + 5, marksEntrySheet);

			cell = row.createCell(forColumn);
			cell.setCellStyle(style.STYLE_2DP_ITALIC);
			// Fail % divides the count below the pass mark by the n cell at atRow, e.g. 10 of 40
			// below gives 25.
			cell.setCellFormula("COUNTIF(" + Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow) + ":"
					+ Utils.findColumn(forColumn) + Utils.findRow(firstStudentRow + numberOfStudents - 1) + "," + "\"<"
					+ passmark + "\")" + "/" + Utils.findColumn(forColumn) + Utils.findRow(atRow) + "*100");

		}

	}

	/**
	 * Writes the six labels in the same row order as addStats, so each lines up with its result in
	 * the column to the left.
	 */
	private void addStatsTitles(int atRow, int forColumn) {

		Row row = CellUtil.getRow(atRow, marksEntrySheet);

		Cell cell = row.createCell(forColumn);
		cell.setCellStyle(style.STYLE_ITALIC);
		cell.setCellValue("n");

		row = CellUtil.getRow(atRow + 1, marksEntrySheet);

		cell = row.createCell(forColumn);
		cell.setCellStyle(style.STYLE_ITALIC);
		cell.setCellValue("min");

		row = CellUtil.getRow(atRow + 2, marksEntrySheet);

		cell = row.createCell(forColumn);
		cell.setCellStyle(style.STYLE_ITALIC);
		cell.setCellValue("max");

		row = CellUtil.getRow(atRow + 3, marksEntrySheet);

		cell = row.createCell(forColumn);
		cell.setCellStyle(style.STYLE_ITALIC);
		cell.setCellValue("ave");

		row = CellUtil.getRow(atRow + 4, marksEntrySheet);

		cell = row.createCell(forColumn);
		cell.setCellStyle(style.STYLE_ITALIC);
		cell.setCellValue("std dev");

		row = CellUtil.getRow(atRow + 5, marksEntrySheet);

		cell = row.createCell(forColumn);
		cell.setCellStyle(style.STYLE_ITALIC);
		cell.setCellValue("fail %");

	}

}
