// Short host example doing Bamboo's part (Bamboo is not served): it takes the task and configurator classes by name
// from the plug-in's atlassian-plugin.xml, builds the task's configuration through the configurator from form values,
// runs the task with a TaskContext, and prints the build log and the result.
package stubs;

import com.atlassian.bamboo.build.logger.BuildLogger;
import com.atlassian.bamboo.collections.ActionParametersMap;
import com.atlassian.bamboo.configuration.ConfigurationMap;
import com.atlassian.bamboo.task.AbstractTaskConfigurator;
import com.atlassian.bamboo.task.TaskContext;
import com.atlassian.bamboo.task.TaskDefinition;
import com.atlassian.bamboo.task.TaskResult;
import com.atlassian.bamboo.task.TaskType;
import com.atlassian.bamboo.utils.error.ErrorCollection;
import com.atlassian.bamboo.v2.build.BuildContext;
import com.atlassian.bamboo.variable.VariableContext;
import com.atlassian.bamboo.variable.VariableDefinitionContext;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * {@code java stubs.BambooHost run <working dir> <build number> [field=value ...]} or
 * {@code java stubs.BambooHost config [field=value ...]}; a field is one of the task's form fields,
 * {@code var.NAME} a plan variable.
 */
public class BambooHost {

	public static void main(String[] args) throws Exception {
		boolean run = args[0].equals("run");
		Map<String, String> values = new LinkedHashMap<>();
		for (int i = run ? 3 : 1; i < args.length; i++) {
			values.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		}
		Map<String, String> config = configure(values, System.out);
		if (config == null) {
			System.out.println("Result: not saved, the form has errors");
		} else if (!run) {
			Map<String, Object> context = new HashMap<>();
			configurator().populateContextForCreate(context);
			System.out.println("Context for create: " + context);
			context.clear();
			configurator().populateContextForEdit(context, new TaskDefinition(config));
			System.out.println("Context for edit: " + context);
			context.clear();
			configurator().populateContextForView(context, new TaskDefinition(config));
			System.out.println("Context for view: " + context);
		} else {
			TaskResult result = execute(config, new File(args[1]), Integer.parseInt(args[2]), values, System.out);
			System.out.println("Result: " + result.getTaskState());
		}
	}

	/** The taskType element of atlassian-plugin.xml that Bamboo reads the plug-in's classes from. */
	static Element taskType() throws Exception {
		try (InputStream in = BambooHost.class.getClassLoader().getResourceAsStream("atlassian-plugin.xml")) {
			return (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("taskType").item(0);
		}
	}

	static AbstractTaskConfigurator configurator() throws Exception {
		String name = ((Element) taskType().getElementsByTagName("configuration").item(0)).getAttribute("class");
		return (AbstractTaskConfigurator) Class.forName(name).getDeclaredConstructor().newInstance();
	}

	/** Validates the form, printing its errors (null then), and answers the configuration it generates. */
	public static Map<String, String> configure(Map<String, String> form, PrintStream out) throws Exception {
		AbstractTaskConfigurator configurator = configurator();
		ActionParametersMap params = new ActionParametersMap(form);
		ErrorCollection errors = new ErrorCollection();
		configurator.validate(params, errors);
		errors.getFieldErrors().forEach((field, message) -> out.println("Form error, " + field + ": " + message));
		if (errors.hasAnyErrors()) {
			return null;
		}
		Map<String, String> config = configurator.generateTaskConfigMap(params, null);
		out.println("Configuration: " + config);
		return config;
	}

	/** Runs the task in a build of the given number, with the plan variables given as var.NAME. */
	public static TaskResult execute(Map<String, String> config, File workingDirectory, int buildNumber,
			Map<String, String> values, PrintStream out) throws Exception {
		TaskType task = (TaskType) Class.forName(taskType().getAttribute("class")).getDeclaredConstructor().newInstance();
		Map<String, VariableDefinitionContext> variables = new HashMap<>();
		values.forEach((key, value) -> {
			if (key.startsWith("var.")) {
				variables.put(key.substring(4), new VariableDefinitionContext(value));
			}
		});
		File working = workingDirectory.getAbsoluteFile();
		working.mkdirs();
		BuildLogger logger = new BuildLogger() {
			@Override
			public void addBuildLogEntry(String logString) {
				out.println(logString);
			}

			@Override
			public void addErrorLogEntry(String logString) {
				out.println("ERROR: " + logString);
			}
		};
		BuildContext buildContext = new BuildContext(buildNumber, new VariableContext(variables));
		return task.execute(new TaskContext() {
			@Override
			public BuildLogger getBuildLogger() {
				return logger;
			}

			@Override
			public File getRootDirectory() {
				return working;
			}

			@Override
			public File getWorkingDirectory() {
				return working;
			}

			@Override
			public ConfigurationMap getConfigurationMap() {
				return new ConfigurationMap(config);
			}

			@Override
			public BuildContext getBuildContext() {
				return buildContext;
			}
		});
	}
}
