// Short host example doing Jenkins' part (Jenkins is not served): it creates the build step's descriptor as Jenkins
// does at start, hands it the global server URL, builds the step from form values through its @DataBoundConstructor,
// and runs it as a freestyle build or a pipeline step, printing the console and the outcome. Like Jenkins, it reaches
// the plug-in's classes by name.
package stubs;

import hudson.EnvVars;
import hudson.FilePath;
import hudson.Launcher;
import hudson.model.AbstractBuild;
import hudson.model.BuildListener;
import hudson.model.Descriptor;
import hudson.model.Run;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.kohsuke.stapler.DataBoundConstructor;
import org.kohsuke.stapler.StaplerRequest;

/**
 * {@code java stubs.JenkinsHost freestyle|pipeline <JENKINS_HOME> <job> <build number> [field=value ...]} or
 * {@code java stubs.JenkinsHost check [field=value ...]}; a field is a parameter of the step's @DataBoundConstructor,
 * {@code global.serverUrl} the global configuration, {@code param.NAME} a build parameter.
 */
public class JenkinsHost {

	public static final String STEP = "com.elrotra.autotest.jenkins.TestingWhizRunner";

	public static void main(String[] args) throws Exception {
		Map<String, String> values = new LinkedHashMap<>();
		int first = args[0].equals("check") ? 1 : 4;
		for (int i = first; i < args.length; i++) {
			values.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		}
		Class<?> step = Class.forName(STEP);
		Descriptor<?> descriptor = (Descriptor<?>) Class.forName(STEP + "$DescriptorImpl").getDeclaredConstructor()
				.newInstance();
		JSONObject global = new JSONObject();
		global.put("serverUrl", values.getOrDefault("global.serverUrl", ""));
		descriptor.configure((StaplerRequest) null, global);
		if (args[0].equals("check")) {
			check(descriptor, values);
			return;
		}
		File home = new File(args[1]).getAbsoluteFile();
		String job = args[2];
		int number = Integer.parseInt(args[3]);
		Object builder = newStep(step, values);
		System.out.println("Outcome: " + build(builder, args[0], home, job, number, values, System.out));
	}

	/** The form checks Jenkins runs while a field is typed in, the browser list, and the descriptor's names. */
	static void check(Descriptor<?> descriptor, Map<String, String> values) throws Exception {
		for (String field : new String[] { "serverUrl", "scriptPath", "reportInterval" }) {
			Method doCheck = descriptor.getClass().getMethod("doCheck" + Character.toUpperCase(field.charAt(0))
					+ field.substring(1), String.class);
			System.out.println(doCheck.getName() + "(" + values.getOrDefault(field, "") + "): "
					+ doCheck.invoke(descriptor, values.getOrDefault(field, "")));
		}
		System.out.println("doFillBrowserItems: " + descriptor.getClass().getMethod("doFillBrowserItems").invoke(descriptor));
		System.out.println("getDisplayName: " + descriptor.getDisplayName());
		System.out.println("global serverUrl: " + descriptor.getClass().getMethod("getServerUrl").invoke(descriptor));
	}

	/** Builds the step as Stapler does: the form's values bound to the @DataBoundConstructor's parameters by name. */
	public static Object newStep(Class<?> step, Map<String, String> values) throws Exception {
		for (Constructor<?> constructor : step.getConstructors()) {
			if (constructor.isAnnotationPresent(DataBoundConstructor.class)) {
				Parameter[] parameters = constructor.getParameters();
				Object[] arguments = new Object[parameters.length];
				for (int i = 0; i < parameters.length; i++) {
					String value = values.get(parameters[i].getName());
					arguments[i] = parameters[i].getType() == Boolean.class ? Boolean.valueOf(value) : value;
				}
				return constructor.newInstance(arguments);
			}
		}
		throw new IllegalArgumentException("no @DataBoundConstructor in " + step);
	}

	/**
	 * Runs the step as a freestyle build (perform(build, launcher, listener)) or a pipeline step (perform(run,
	 * workspace, launcher, listener)) in JENKINS_HOME's layout; answers perform's result, or the run's result.
	 */
	public static String build(Object builder, String mode, File home, String job, int number,
			Map<String, String> values, PrintStream console) throws Exception {
		File rootDir = new File(home, "jobs" + File.separator + job + File.separator + "builds" + File.separator + number);
		File workspace = new File(home, "workspace" + File.separator + job);
		rootDir.mkdirs();
		workspace.mkdirs();
		Map<String, String> parameters = new LinkedHashMap<>();
		values.forEach((key, value) -> {
			if (key.startsWith("param.")) {
				parameters.put(key.substring(6), value);
			}
		});
		EnvVars env = new EnvVars(System.getenv());
		env.putAll(parameters);
		env.put("JENKINS_HOME", home.getPath());
		env.put("JOB_NAME", job);
		env.put("BUILD_NUMBER", String.valueOf(number));
		env.put("WORKSPACE", workspace.getPath());
		BuildListener listener = () -> console;
		if (mode.equals("freestyle")) {
			AbstractBuild<?, ?> build = new AbstractBuild<>(number, rootDir, env, new FilePath(workspace), parameters);
			Method perform = builder.getClass().getMethod("perform", AbstractBuild.class, Launcher.class,
					BuildListener.class);
			return "perform returned " + perform.invoke(builder, build, new Launcher(), listener);
		}
		Run<?, ?> run = new Run<>(number, rootDir, env);
		builder.getClass().getMethod("perform", Run.class, FilePath.class, Launcher.class, hudson.model.TaskListener.class)
				.invoke(builder, run, new FilePath(workspace), new Launcher(), listener);
		return "run result " + run.getResult();
	}
}
