#!/usr/bin/env python3
"""Packages the app's resources with Debian's aapt and makes R, keeping the first commit's ids.

Usage: resources.py <project dir> <build dir> <test classes dir>
- copies src/main/res to <build>/res and adds values/public.xml there: one <public> entry for each resource
  that res/ defines and that the first commit's R classes (kept out of the compile as the record) name, with
  that id; ids made only with @+id/ are declared too, since aapt takes a public entry for a defined one only;
- runs aapt over it and src/main/AndroidManifest.xml into <build>/resources.ap_, writing R for the app's
  package and the other packages the code takes R from into <build>/generated-sources/r;
- writes com/android/tools/test_config.properties for Robolectric into the test classes.
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET

PACKAGE = 'com.jalvodor.active.classes'
EXTRA_PACKAGES = ['com.jalvodor.homework.lib', 'com.qiniu.android', 'com.jalvodor.opensudoku']
RECORDS = ['com/jalvodor/active/classes/R.java', 'com/jalvodor/homework/lib/R.java']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
               'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'bool': 'bool',
               'integer': 'integer', 'plurals': 'plurals', 'drawable': 'drawable'}


def recorded_ids(java_dir):
    ids = {}
    for record in RECORDS:
        kind = None
        with open(os.path.join(java_dir, record), encoding='utf-8') as f:
            for line in f:
                m = re.search(r'static final class (\w+)', line)
                if m:
                    kind = m.group(1)
                    continue
                m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
                if m and kind != 'styleable':
                    ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def defined_resources(res):
    defined, new_ids = set(), set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, name)
            if name.endswith('.xml'):
                with open(path, encoding='utf-8') as f:
                    new_ids.update(re.findall(r'@\+id/(\w+)', f.read()))
            if kind != 'values':
                defined.add((kind, name.split('.')[0]))
                continue
            for element in ET.parse(path).getroot():
                tag = element.tag
                if tag == 'declare-styleable':
                    defined.update(('attr', a.get('name')) for a in element if a.tag == 'attr')
                elif tag == 'item':
                    defined.add((element.get('type'), element.get('name')))
                elif tag in VALUE_TYPES:
                    defined.add((VALUE_TYPES[tag], element.get('name')))
    return defined, new_ids - {n for k, n in defined if k == 'id'}


def main():
    project, build, test_classes = sys.argv[1:4]
    main_dir = os.path.join(project, 'src', 'main')
    res = os.path.join(build, 'res')
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(main_dir, 'res'), res)
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)

    ids = recorded_ids(os.path.join(main_dir, 'java'))
    defined, new_ids = defined_resources(res)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    lines += ['    <item type="id" name="%s"/>' % name for name in sorted(new_ids)]
    defined |= {('id', name) for name in new_ids}
    lines += ['    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, ids[(kind, name)])
              for kind, name in sorted(defined) if (kind, name) in ids]
    lines.append('</resources>')
    with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')

    generated = os.path.join(build, 'generated-sources', 'r')
    shutil.rmtree(generated, ignore_errors=True)
    os.makedirs(generated)
    command = ['aapt', 'package', '-f', '-m', '-M', os.path.join(main_dir, 'AndroidManifest.xml'), '-S', res,
               '-I', FRAMEWORK, '-F', os.path.join(build, 'resources.ap_'), '-J', generated,
               '--extra-packages', ':'.join(EXTRA_PACKAGES)]
    assets = os.path.join(main_dir, 'assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    subprocess.run(command, check=True)

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_resource_apk=%s\n' % os.path.abspath(os.path.join(build, 'resources.ap_')))
        f.write('android_merged_manifest=%s\n' % os.path.abspath(os.path.join(main_dir, 'AndroidManifest.xml')))
        f.write('android_custom_package=%s\n' % PACKAGE)


if __name__ == '__main__':
    main()
