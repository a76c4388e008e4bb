/*
 * Stand-in for the FastDFS tracker (a C server that no registry here serves), for the README's
 * start and the tests. It answers only what the project calls: the active test (command 111).
 * Any other command, QUIT (82) among them, closes the connection.
 * Run: java stubs/TrackerStandIn.java PORT
 */
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TrackerStandIn {
	public static void main(String[] args) throws IOException {
		ServerSocket server=new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("tracker stand-in listening on " + server.getLocalSocketAddress());
		while (true) {
			Socket socket=server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}
	
	private static void serve(Socket socket) {
		try (socket) {
			DataInputStream in=new DataInputStream(socket.getInputStream());
			DataOutputStream out=new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			while (true) {
				long length=in.readLong();
				byte command=in.readByte();
				in.readByte();
				in.skipNBytes(length);
				if (command!=111) {
					return;
				}
				// the client reads the 10-byte header in one read: flush it in one write
				out.writeLong(0);
				out.writeByte(100);
				out.writeByte(0);
				out.flush();
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			System.err.println("tracker stand-in: " + e);
		}
	}
}
