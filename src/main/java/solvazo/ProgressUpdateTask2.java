package solvazo;

final class ProgressUpdateTask2 implements Runnable {
    private String line;
    private int lineNumber;
	private ProcessOutputReader reader;

    ProgressUpdateTask2(ProcessOutputReader reader, String line, int lineNumber) {
    	this.reader = reader;
        this.line = line;
        this.lineNumber = lineNumber; 
    }

    public final void run() {
        // The line count wraps modulo 100, so the bar cycles from 0 to 99. For example, line 250
        // shows 50.
        MainFrame.updateTertiaryStatus("IMPORT.VIDEO", reader.prefix+" " + line, lineNumber % 100, 100);
    }
}
