// Stand-in for a mail provider's POP3 or IMAP server, which the watch library asks for new mail:
// a small server on 127.0.0.1 holding one mailbox (user, password and the mails given to it, each
// a sender and a date) and answering the commands the library's mail clients send (POP3: USER,
// PASS, LIST, TOP, QUIT; IMAP: LOGIN, SELECT, UID SEARCH UNSEEN, UID FETCH, LOGOUT). A wrong
// password is refused as a real server refuses it. The library reaches it through the mail
// account's server name and port.
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MailboxServer implements AutoCloseable {
    private final boolean imap;
    private final String user;
    private final String password;
    private final List<String[]> mails = new ArrayList<>();
    private final ServerSocket socket;

    /** Serves the mailbox on a free port of 127.0.0.1, over IMAP when imap is true, else POP3. */
    public MailboxServer(boolean imap, String user, String password) throws IOException {
        this.imap = imap;
        this.user = user;
        this.password = password;
        socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "mailbox server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Puts a mail from the address, sent at the time, in the mailbox. */
    public MailboxServer addMail(String from, long date) {
        synchronized (mails) {
            mails.add(new String[] {from, String.valueOf(date)});
        }
        return this;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "US-ASCII"));
                PrintWriter out = new PrintWriter(client.getOutputStream(), true);
                if (imap) answerImap(in, out);
                else answerPop(in, out);
            } catch (IOException e) {
                // the client went away; wait for the next
            }
        }
    }

    private void answerPop(BufferedReader in, PrintWriter out) throws IOException {
        send(out, "+OK ready");
        boolean loggedIn = false;
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.split(" ");
            String command = words[0].toUpperCase(Locale.US);
            // Any user name is accepted here and never checked, unlike a real POP3 server, which
            // may refuse an unknown one; only PASS decides the login, by the password alone.
            if (command.equals("USER")) {
                send(out, "+OK");
            } else if (command.equals("PASS")) {
                loggedIn = words.length > 1 && line.substring(5).equals(password);
                send(out, loggedIn ? "+OK logged in" : "-ERR authentication failed");
            } else if (command.equals("QUIT")) {
                send(out, "+OK bye");
                return;
            } else if (!loggedIn) {
                send(out, "-ERR not logged in");
            } else if (command.equals("LIST")) {
                List<String[]> box = mailbox();
                send(out, "+OK " + box.size() + " messages");
                // Each listed size is the length of the From line alone, not the whole message's
                // size in octets that a real server reports.
                for (int i = 0; i < box.size(); i++) send(out, (i + 1) + " " + header(box.get(i), false).length());
                send(out, ".");
            } else if (command.equals("TOP") && words.length > 1) {
                int number = Integer.parseInt(words[1]);
                List<String[]> box = mailbox();
                if (number < 1 || number > box.size()) {
                    send(out, "-ERR no such message");
                } else {
                    send(out, "+OK\r\n" + header(box.get(number - 1), true) + "\r\n\r\n.");
                }
            } else {
                send(out, "-ERR unknown command");
            }
        }
    }

    /** The IMAP arguments (atoms or quoted strings with \\ and \" escapes) of a command line's rest. */
    private static List<String> astrings(String rest) {
        List<String> args = new ArrayList<>();
        int i = 0;
        while (i < rest.length()) {
            StringBuilder arg = new StringBuilder();
            if (rest.charAt(i) == '"') {
                for (i++; i < rest.length() && rest.charAt(i) != '"'; i++) {
                    arg.append(rest.charAt(i) == '\\' ? rest.charAt(++i) : rest.charAt(i));
                }
                i++;
            } else {
                for (; i < rest.length() && rest.charAt(i) != ' '; i++) {
                    arg.append(rest.charAt(i));
                }
            }
            args.add(arg.toString());
            i++;
        }
        return args;
    }

    private void answerImap(BufferedReader in, PrintWriter out) throws IOException {
        send(out, "* OK IMAP4rev1 ready");
        boolean loggedIn = false;
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.split(" ");
            String tag = words[0];
            String command = words.length > 1 ? words[1].toUpperCase(Locale.US) : "";
            if (command.equals("LOGIN")) {
                List<String> args = astrings(line.substring(line.indexOf(' ', tag.length() + 1) + 1));
                loggedIn = args.size() > 1 && args.get(0).equals(user) && args.get(1).equals(password);
                send(out, tag + (loggedIn ? " OK LOGIN completed" : " NO LOGIN failed"));
            } else if (command.equals("LOGOUT")) {
                send(out, "* BYE\r\n" + tag + " OK LOGOUT completed");
                return;
            } else if (!loggedIn) {
                send(out, tag + " NO not logged in");
            } else if (command.equals("SELECT")) {
                send(out, "* " + mailbox().size() + " EXISTS\r\n" + tag + " OK [READ-WRITE] SELECT completed");
            } else if (command.equals("UID") && words.length > 3 && words[2].equalsIgnoreCase("SEARCH")) {
                StringBuilder found = new StringBuilder("* SEARCH");
                // The search criteria, such as UNSEEN, are ignored and nothing is ever marked
                // seen, so every search returns every mail's UID; a real IMAP server flags mails
                // fetched with BODY[...] as \Seen and leaves them out of later UNSEEN searches.
                for (int uid = 1; uid <= mailbox().size(); uid++) found.append(' ').append(uid);
                send(out, found + "\r\n" + tag + " OK SEARCH completed");
            } else if (command.equals("UID") && words.length > 3 && words[2].equalsIgnoreCase("FETCH")) {
                int uid = Integer.parseInt(words[3]);
                List<String[]> box = mailbox();
                if (uid >= 1 && uid <= box.size()) {
                    String[] mail = box.get(uid - 1);
                    String from = "From: " + mail[0] + "\r\n\r\n";
                    send(out, "* " + uid + " FETCH (UID " + uid + " INTERNALDATE \""
                            + new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss Z", Locale.US).format(new Date(Long.parseLong(mail[1])))
                            + "\" BODY[HEADER.FIELDS (FROM)] {" + from.length() + "}\r\n" + from + ")");
                }
                send(out, tag + " OK FETCH completed");
            } else {
                send(out, tag + " BAD unknown command");
            }
        }
    }

    private List<String[]> mailbox() {
        synchronized (mails) {
            return new ArrayList<>(mails);
        }
    }

    private static String header(String[] mail, boolean withDate) {
        String from = "From: " + mail[0];
        return withDate ? from + "\r\nDate: " + new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)
                .format(new Date(Long.parseLong(mail[1]))) : from;
    }

    private static void send(PrintWriter out, String text) {
        out.print(text + "\r\n");
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
