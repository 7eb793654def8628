/*
 * Stand-in for the school's classroom servers: the control server (主控端) and the teacher's PC
 * (教师端), both in this one program on one port, so that the app's classroom link
 * (com.jalvodor.socket) runs on one machine. Packets and messages are the app's own NarrateFigure,
 * NarratePipe and NarrateMessage.
 *
 *   java -cp target/classes server.ClassroomServer [port [data file]]
 *   (port 9000, the app's built-in classroom server setting; data file
 *   stubs/server/classroom-students.txt; listening on 127.0.0.1)
 *
 * Control server: 257 login -> 258, checked against the data file (errcode 3 on a wrong user or
 * password); 263 -> 264, the lessons, each naming this program's port as its teacher PC.
 * Teacher PC: 513 join -> 514; 538 -> 539 (the practice question's own picture) and 557 -> 558
 * answered with a picture; 578 -> 579 with the asked-for student's code, name and last posted
 * picture (520 type 3), null if none.
 * Every other message a student sends is printed field by field.
 *
 * Each line typed sends one message: its code, then its fields in order:
 *   i:12 Int32   h:12 Int16   z:true boolean   s:text or s:"two words" string (s: alone: null)
 *   f:path a file's bytes (f: alone: a generated picture)   l:L001 a lesson of the data file
 * Codes 259-272 go to the students' control links, the others to their teacher links. Examples:
 *   265 l:L001 (class begins)   266 s:L001 (class ends)   545 (lock)   546 (unlock)   517 (end)
 *   516 i:1 s: i:0 f: i:60      single choice (types 0-11), to everyone, picture, 60 s
 *   516 i:10 s: i:0 f: i:60 i:1 s:{}      math tool question: then tool type and its settings
 *   611 i:1 s: i:0 f: i:60 i:0 s: i:5      five questions on one card
 *   609 f: s:'[{"QuestionNum":1,"QuestionType":1,"CorrectAnswer":"A","Answer":""}]'   exam
 *   521 s:s001 s:张小明 f:       ask        528 s:G1 i:3 f:   (585 the same) group discussion
 *   536 i:2 i:0 i:1              practice set of a true/false and a choice question
 *   542 s:K1 s:'{"QuestionCount":5,"Operations":"+-","Min":1,"Max":20,"IsRandom":true}'
 *   547 i:5   564 z:true s:'[{"title":"静夜思","author":"李白","content":"床前明月光"}]'
 *   567 i:1   550 s:0 i:3 i:2 i:2 s:苹果 s:香蕉 i:1   614 i:1 i:5 i:60
 *   541 i:1 s:课件 s:http://127.0.0.1/a.pdf   556 i:2   613 s:http://127.0.0.1/a.txt
 *   576 i:1 i:30 i:12 i:20 i:40 s:'{"A":10,"B":12,"C":5,"D":3}'   statistics
 */
package server;

import com.jalvodor.common.BitConvert;
import com.jalvodor.socket.client.NarrateFigure;
import com.jalvodor.socket.client.NarrateMessage;
import com.jalvodor.socket.client.NarratePipe;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ClassroomServer {

	// What students send, to print it: i Int32, h Int16, z boolean, s string, f bytes; after '*'
	// the rest repeats as many times as the first Int32 says. 520 and 540 are read apart.
	private static final Map<Integer, String> LAYOUTS = new HashMap<Integer, String>();
	static {
		for (String item : ("53 s|257 ss|263 |513 sssiii|519 zf|523 ii|524 i|525 i|526 i*hh|527 |530 i|531 |532 |"
				+ "533 ssf|534 f|538 i|544 i*isss|549 i|552 ii*s|557 i|560 s|562 sss|566 i|569 i|578 s|"
				+ "594 issf|596 isss|600 is|610 s|612 isi|616 zi").split("\\|"))
			LAYOUTS.put(Integer.valueOf(item.substring(0, item.indexOf(' '))), item.substring(item.indexOf(' ') + 1));
	}
	private static final Pattern FIELD = Pattern.compile("([ihzsfl]):(?:\"([^\"]*)\"|'([^']*)'|(\\S*))");

	private final ServerSocket m_Server;
	private final PrintStream m_Out;
	private final List<String[]> m_Students = new ArrayList<String[]>();
	private final List<String[]> m_Lessons = new ArrayList<String[]>();
	private final List<Link> m_Links = new CopyOnWriteArrayList<Link>();
	private final Map<String, byte[]> m_Pictures = new ConcurrentHashMap<String, byte[]>();
	private int[] m_PractiveTypes = new int[0];

	public ClassroomServer(int port, File data, PrintStream out) throws Exception {
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			String[] item = line.trim().split("\\s+");
			if (item[0].equals("student"))
				m_Students.add(item);
			else if (item[0].equals("lesson"))
				m_Lessons.add(item);
		}
		m_Out = out;
		m_Server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this::accept, "ClassroomServer");
		thread.setDaemon(true);
		thread.start();
		m_Out.println("classroom server on 127.0.0.1:" + getPort());
	}

	public int getPort() {
		return m_Server.getLocalPort();
	}

	public void close() throws Exception {
		m_Server.close();
		dropLinks();
	}

	/** Closes every student's link and keeps listening: the network between them fails for a while. */
	public void dropLinks() throws Exception {
		for (Link link : m_Links)
			link.m_Socket.close();
	}

	/** Sends one typed command (see the top of this file). */
	public void command(String line) throws Exception {
		String[] head = line.trim().split("\\s+", 2);
		int code = Integer.parseInt(head[0]);
		NarrateMessage msg = new NarrateMessage();
		msg.WriteInt16(code);
		List<Integer> ints = new ArrayList<Integer>();
		Matcher m = FIELD.matcher(head.length > 1 ? head[1] : "");
		while (m.find()) {
			String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
			switch (m.group(1).charAt(0)) {
				case 'i': ints.add(Integer.parseInt(value)); msg.WriteInt32(Integer.parseInt(value)); break;
				case 'h': msg.WriteInt16(Integer.parseInt(value)); break;
				case 'z': msg.WriteBoolean(Boolean.parseBoolean(value)); break;
				case 's': msg.WriteString(value.isEmpty() && m.group(4) != null ? null : value); break;
				case 'f': msg.WriteBytes(value.isEmpty() ? picture(0) : Files.readAllBytes(new File(value).toPath())); break;
				default: writeLesson(msg, lesson(value));
			}
		}
		if (code == 536)
			m_PractiveTypes = ints.subList(1, ints.size()).stream().mapToInt(Integer::intValue).toArray();
		String role = code >= 259 && code <= 272 ? "control" : "teacher";
		int count = 0;
		for (Link link : m_Links)
			if (link.m_Role.equals(role)) {
				link.send(msg);
				count++;
			}
		m_Out.println("sent " + code + " to " + count + " student(s)");
	}

	private void accept() {
		try {
			while (true) {
				Link link = new Link(m_Server.accept());
				m_Links.add(link);
				new Thread(link, "ClassroomServer link").start();
			}
		} catch (Exception e) {
			// closed
		}
	}

	private String[] student(String code) {
		for (String[] student : m_Students)
			if (student[1].equals(code))
				return student;
		return null;
	}

	private String[] lesson(String code) {
		for (String[] lesson : m_Lessons)
			if (lesson[1].equals(code))
				return lesson;
		return null;
	}

	// as Lesson.NarrateLoad reads it; the lesson's date is now
	private void writeLesson(NarrateMessage msg, String[] lesson) {
		msg.WriteString(lesson[1]);
		msg.WriteString(lesson[2]);
		msg.WriteString(lesson[3]);
		msg.WriteInt32((int) (System.currentTimeMillis() / 1000));
		msg.WriteString(lesson[4]);
		msg.WriteString("127.0.0.1");
		msg.WriteInt32(getPort());
		String[] classes = lesson[5].split(",");
		msg.WriteInt32(classes.length);
		for (String code : classes)
			msg.WriteString(code);
	}

	// a circle, and as many bars as the question's number (0: none), so that each question has its own picture
	private static byte[] picture(int number) throws Exception {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 320, 240);
		g.setColor(Color.BLUE);
		g.drawOval(60, 20, 200, 200);
		for (int i = 0; i < number; i++)
			g.fillRect(20 + i * 12, 20, 8, 30);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Object field(NarrateMessage msg, char type) throws Exception {
		switch (type) {
			case 'i': return msg.ReadInt32();
			case 'h': return msg.ReadInt16();
			case 'z': return msg.ReadBoolean();
			case 's': String text = msg.ReadString(); return text == null ? "null" : "\"" + text + "\"";
			default: byte[] data = msg.ReadBytes(); return data == null ? "null" : "<" + data.length + " bytes>";
		}
	}

	private static String dump(NarrateMessage msg, String layout) throws Exception {
		StringBuilder text = new StringBuilder();
		String[] parts = (layout + "*").split("\\*", -1);
		Integer first = null;
		for (char type : parts[0].toCharArray()) {
			Object value = field(msg, type);
			if (first == null && type == 'i')
				first = (Integer) value;
			text.append(' ').append(value);
		}
		for (int n = 0; first != null && n < first && !parts[1].isEmpty(); n++)
			for (char type : parts[1].toCharArray())
				text.append(' ').append(field(msg, type));
		return text.toString();
	}

	/** One student's connection: the handshake, then its packets. */
	private class Link implements Runnable {
		final Socket m_Socket;
		final OutputStream m_Output;
		String[] m_Student;
		String m_Role = "";	// "control" or "teacher", by the first message

		Link(Socket socket) throws Exception {
			m_Socket = socket;
			m_Output = socket.getOutputStream();
		}

		synchronized void send(NarrateMessage msg) throws Exception {
			byte[] header = NarrateFigure.CreateVacantMessage();
			BitConvert.int32ToBytes(msg.getSize(), true, header, NarrateFigure.HeaderSize);
			m_Output.write(header);
			m_Output.write(msg.getBuffer(), 0, msg.getSize());
			m_Output.flush();
		}

		synchronized void sendPacket(byte[] packet) throws Exception {
			m_Output.write(packet);
			m_Output.flush();
		}

		@Override
		public void run() {
			String who = m_Socket.getRemoteSocketAddress().toString();
			try {
				DataInputStream input = new DataInputStream(m_Socket.getInputStream());
				byte[] header = new byte[NarrateFigure.MessageFixedSize];
				input.readFully(header, 0, NarrateFigure.HeaderSize);
				if (!Arrays.equals(Arrays.copyOf(header, NarrateFigure.HeaderSize), NarrateFigure.ShakeHeader))
					throw new Exception("no handshake");
				sendPacket(NarrateFigure.ShakeHeader);
				m_Out.println("connected " + who);
				while (true) {
					input.readFully(header, 0, NarrateFigure.HeaderSize);
					NarratePipe pipe = new NarratePipe(NarrateFigure.MessageFixedSize);
					pipe.write(header, 0, NarrateFigure.HeaderSize);
					if (!pipe.startWidth(NarrateFigure.LeadValue, 0, NarrateFigure.LeadSize))
						throw new Exception("not a packet");
					if (pipe.peekByte(NarrateFigure.LeadSize) == 2) {
						m_Out.println("heartbeat " + (m_Student != null ? m_Student[1] : who));
						sendPacket(NarrateFigure.CreateHeartbeat());
						continue;
					}
					input.readFully(header, NarrateFigure.HeaderSize, 4);
					pipe.write(header, NarrateFigure.HeaderSize, 4);
					byte[] body = new byte[pipe.peekInt32(NarrateFigure.HeaderSize, true)];
					input.readFully(body);
					try {
						print(new NarrateMessage(body));
					} catch (Exception e) {
						m_Out.println("recv <" + body.length + " bytes> (" + e + ")");
					}
					receive(new NarrateMessage(body));
				}
			} catch (Exception e) {
				m_Out.println("disconnected " + who + " (" + e + ")");
			} finally {
				m_Links.remove(this);
			}
		}

		private void print(NarrateMessage msg) throws Exception {
			int code = msg.ReadInt16();
			String text;
			if (code == 520) {
				int type = msg.ReadInt32();
				text = " " + type + dump(msg, type == 3 ? "ffi" : type == 4 ? "fi" : type == 6 ? "" : type == 9 ? "isi" : "si");
			} else if (code == 540) {
				StringBuilder answers = new StringBuilder();
				for (int n = msg.ReadInt32(); n > 0; n--) {
					int index = msg.ReadInt32();
					answers.append(' ').append(index);
					if (index >= 0 && index < m_PractiveTypes.length)
						answers.append(dump(msg, m_PractiveTypes[index] == 0 ? "z" : m_PractiveTypes[index] < 3 ? "s" : "f"));
				}
				text = answers.toString();
			} else if (LAYOUTS.containsKey(code)) {
				text = dump(msg, LAYOUTS.get(code));
			} else {
				text = " <" + msg.getSize() + " bytes>";
			}
			m_Out.println("recv " + (m_Student != null ? m_Student[1] : "?") + ": " + code + text);
		}

		private void receive(NarrateMessage msg) throws Exception {
			int code = msg.ReadInt16();
			NarrateMessage reply = new NarrateMessage();
			switch (code) {
				case 257: {
					String user = msg.ReadString(), password = msg.ReadString();
					m_Student = null;
					for (String[] student : m_Students)
						if (student[1].equals(user) && student[2].equals(password))
							m_Student = student;
					m_Role = "control";
					reply.WriteInt16(258);
					reply.WriteInt32(m_Student == null ? 3 : 0);
					if (m_Student != null) {
						reply.WriteString(m_Student[1]);
						reply.WriteString(m_Student[3]);
						reply.WriteString(m_Student[4]);
						reply.WriteInt32(320);	// thumbnail width, height (px)
						reply.WriteInt32(240);
						reply.WriteInt32(5);	// thumbnail, full picture refresh (s)
						reply.WriteInt32(30);
					}
					break;
				}
				case 263:
					m_Role = "control";
					reply.WriteInt16(264);
					reply.WriteInt32(m_Lessons.size());
					for (String[] lesson : m_Lessons)
						writeLesson(reply, lesson);
					break;
				case 513: {
					String[] lesson = lesson(msg.ReadString());
					m_Student = student(msg.ReadString());
					msg.ReadString();
					m_Role = "teacher";
					reply.WriteInt16(514);
					reply.WriteInt32(lesson == null ? 3 : 0);
					reply.WriteInt32(msg.ReadInt32());
					reply.WriteInt32(msg.ReadInt32());
					break;
				}
				case 538: {
					int index = msg.ReadInt32();
					reply.WriteInt16(539);
					reply.WriteInt32(index);
					reply.WriteInt32(index < m_PractiveTypes.length ? m_PractiveTypes[index] : 3);
					reply.WriteBytes(picture(index + 1));
					break;
				}
				case 557:
					reply.WriteInt16(558);
					reply.WriteInt32(msg.ReadInt32());
					reply.WriteBytes(picture(0));
					break;
				case 520:
					if (msg.ReadInt32() == 3)
						m_Pictures.put(m_Student[1], msg.ReadBytes());
					return;
				case 578: {
					String user = msg.ReadString();
					String[] student = student(user);
					reply.WriteInt16(579);
					reply.WriteString(user);
					reply.WriteString(student != null ? student[3] : "");
					reply.WriteBytes(m_Pictures.get(user));
					break;
				}
				default:
					return;
			}
			send(reply);
		}
	}

	public static void main(String[] args) throws Exception {
		ClassroomServer server = new ClassroomServer(args.length > 0 ? Integer.parseInt(args[0]) : 9000,
				new File(args.length > 1 ? args[1] : "stubs/server/classroom-students.txt"), System.out);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = input.readLine()) != null; ) {
			try {
				if (!line.trim().isEmpty())
					server.command(line);
			} catch (Exception e) {
				System.out.println("? " + e);
			}
		}
		server.close();
	}
}
